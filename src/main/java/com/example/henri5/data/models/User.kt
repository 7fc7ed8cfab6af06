/*
 * A serializable user record with English field names, holding role and type text and two separate
 * wallet balances.
 */
package com.example.henri5.data.models

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: String = "",
    val email: String = "",
    val name: String = "",
    val phone: String = "",
    val role: String = "",
    val userType: String = "",
    val walletBalance: Double = 0.0,
    val serviceWalletBalance: Double = 0.0
)
