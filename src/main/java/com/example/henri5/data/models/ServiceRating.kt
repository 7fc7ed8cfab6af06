/*
 * Holds one rating record that ties a service request, a client and a technician to an integer
 * score and a text comment.
 */
package com.example.henri5.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode input with absent keys, and
 * the rating range is unchecked here.
 */
@Serializable
data class ServiceRating(
    val id: String = "",

    @SerialName("service_request_id")
    val serviceRequestId: String = "",

    @SerialName("client_id")
    val clientId: String = "",

    @SerialName("technician_id")
    val technicianId: String = "",

    val rating: Int = 0,
    val comment: String = "",

    @SerialName("created_at")
    val createdAt: Long = 0L,

    @SerialName("updated_at")
    val updatedAt: Long = 0L
)
