/*
 * A personal reference given by a user, serializable with kotlinx.serialization.
 */
package com.example.henri5.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Reference(
    val name: String = "",
    val phone: String = "",
    val relationship: String = "",
    val yearsOfKnow: Int = 0
)
