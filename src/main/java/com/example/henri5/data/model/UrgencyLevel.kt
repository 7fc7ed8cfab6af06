package com.example.henri5.data.model

/**
 * Four urgency levels a job request can carry, listed from LOW to URGENT.
 */
enum class UrgencyLevel {
    LOW,
    NORMAL,
    HIGH,
    URGENT
}
