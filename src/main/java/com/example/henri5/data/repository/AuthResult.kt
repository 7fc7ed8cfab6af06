package com.example.henri5.data.repository

import com.example.henri5.data.models.User

data class AuthResult(
    val success: Boolean,
    val user: User? = null,
    val message: String? = null,
    val error: String? = null
)
