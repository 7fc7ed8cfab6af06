/*
 * Enumerates the seven states a service can be in.
 */
package com.example.henri5.data.models

enum class ServiceStatus {
    PENDING,
    ASSIGNED,
    CONFIRMED,
    IN_PROGRESS,
    COMPLETED,
    CANCELLED,
    PAID
}
