/*
 * Holds one client's booking of a sub-service as a serializable record, mapping each camelCase
 * property to a snake_case key for encoding and decoding.
 */
package com.example.henri5.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional when
 * decoding; a missing status becomes PENDING and a missing quantity becomes 1, while technician,
 * notes and coordinates stay null.
 */
@Serializable
data class ServiceRequest(
    val id: String = "",
    @SerialName("client_id")
    val clientId: String = "",
    @SerialName("technician_id")
    val technicianId: String? = null,
    @SerialName("sub_service_id")
    val subServiceId: String = "",
    val quantity: Int = 1,
    @SerialName("total_price")
    val totalPrice: Double = 0.0,
    @SerialName("scheduled_date")
    val scheduledDate: String = "",
    @SerialName("scheduled_time")
    val scheduledTime: String = "",
    val address: String = "",
    @SerialName("additional_notes")
    val additionalNotes: String? = null, // Optional notes
    @SerialName("client_latitude")
    val clientLatitude: Double? = null, // Client's GPS location
    @SerialName("client_longitude")
    val clientLongitude: Double? = null, // Client's GPS location
    val status: ServiceStatus = ServiceStatus.PENDING,
    @SerialName("created_at")
    val createdAt: Long = 0L,
    @SerialName("updated_at")
    val updatedAt: Long = 0L
)
