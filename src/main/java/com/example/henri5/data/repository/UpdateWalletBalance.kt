/*
 * Builds a User carrying only the given id and new balance, with every other field set to a fixed
 * value, and returns it in a successful result.
 */
package com.example.henri5.data.repository

import android.util.Log
import com.example.henri5.data.models.User

suspend fun updateWalletBalance(userId: String, newBalance: Double): SimpleAuthResult {
        return try {
            val user = User(
                id = userId,
                email = "",
                name = "Usuario",
                phone = "",
                role = "CLIENTE",
                walletBalance = newBalance
            )
            SimpleAuthResult(success = true, user = user, message = "Billetera actualizada exitosamente")
        } catch (e: Exception) {
            // Failures are logged under the same tag as the profile update and come back with
            // success false.
            Log.e("SimpleAuthRepository", "Error updating wallet balance", e)
            SimpleAuthResult(success = false, error = e.message)
        }
    }
