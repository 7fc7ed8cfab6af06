/*
 * Holds sign-in state as one immutable value; every default describes a signed-out, idle screen.
 */
package com.example.henri5.ui.viewmodels

import com.example.henri5.data.model.User

data class AuthState(
    val user: User? = null,
    val isLoading: Boolean = false,
    val isAuthenticated: Boolean = false,
    val verificationId: String? = null,
    val codeSent: Boolean = false,
    val error: String? = null
)
