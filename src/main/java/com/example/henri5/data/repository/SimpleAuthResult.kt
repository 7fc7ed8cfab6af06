/*
 * Serializable outcome of a user operation: a success flag plus an optional user, error and
 * message.
 */
package com.example.henri5.data.repository

import com.example.henri5.data.models.User
import kotlinx.serialization.Serializable

@Serializable
data class SimpleAuthResult(
    val success: Boolean,
    val user: User? = null,
    val error: String? = null,
    val message: String? = null
)
