/*
 * Holds one client's service request: what service is wanted, where, at what base price and
 * urgency, its status, its ratings and comments from both sides, and its timestamps. Technician
 * fields are nullable, and most timestamps are text.
 */
package com.example.henri5.data.model

import java.time.LocalDateTime

/**
 * Every default is empty, zero, null, NORMAL or PENDING except createdAt, which is stamped with
 * LocalDateTime.toString() text each time the default is used. copy() keeps the stamp it was
 * given.
 */
data class JobRequest(
    val id: String = "",
    val clientId: String = "",
    val clientName: String = "",
    val clientPhone: String = "",
    val technicianId: String? = null,
    val technicianName: String? = null,
    val serviceCategory: String = "",
    val serviceTitle: String = "",
    val description: String = "",
    val address: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val basePrice: Double = 0.0,
    val urgencyLevel: UrgencyLevel = UrgencyLevel.NORMAL,
    val serviceDate: LocalDateTime? = null,
    val status: JobStatus = JobStatus.PENDING,
    val paymentStatus: String = "",
    val cancellationReason: String = "",
    val clientRating: Int = 0,
    val clientComment: String = "",
    val technicianRating: Int = 0,
    val technicianComment: String = "",
    val createdAt: String = LocalDateTime.now().toString(),
    val updatedAt: String = "",
    val acceptedAt: String? = null,
    val startedAt: String? = null,
    val completedAt: String? = null,
    val cancelledAt: String? = null
) {
    // Las solicitudes pendientes se buscan por "serviceType": es la categoría del servicio
    val serviceType: String get() = serviceCategory
}
