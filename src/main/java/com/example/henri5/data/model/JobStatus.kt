/*
 * Lists the five states a job request can be in.
 */
package com.example.henri5.data.model

enum class JobStatus {
    PENDING,
    ACCEPTED,
    IN_PROGRESS,
    COMPLETED,
    CANCELLED
}
