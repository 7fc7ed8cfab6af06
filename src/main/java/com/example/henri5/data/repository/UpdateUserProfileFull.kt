/*
 * Builds a User from the given fields, with role fixed to CLIENTE and wallet balance 0.0, and
 * returns it in a successful SimpleAuthResult.
 */
package com.example.henri5.data.repository

import android.util.Log
import com.example.henri5.data.models.User

suspend fun updateUserProfileFull(userId: String, email: String, name: String, phone: String): SimpleAuthResult {
        return try {
            val user = User(
                id = userId,
                email = email,
                name = name,
                phone = phone,
                role = "CLIENTE",
                walletBalance = 0.0
            )
            SimpleAuthResult(success = true, user = user, message = "Perfil actualizado exitosamente")
        } catch (e: Exception) {
            // Any exception is logged and returned as a failed result carrying its message, so
            // callers check success instead of catching.
            Log.e("SimpleAuthRepository", "Error updating user profile full", e)
            SimpleAuthResult(success = false, error = e.message)
        }
    }
