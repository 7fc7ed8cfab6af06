/*
 * Renders the logout dialog's confirm button. On click it signs out through AuthViewModel and then
 * navigates to the "login" route.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.example.henri5.ui.viewmodels.AuthViewModel

// Confirm button of the logout dialog; logs out and clears the back stack before going to login.
internal class ProfileLogoutConfirmButton(
    private val authViewModel: AuthViewModel,
    private val navController: NavController
) {

    @Composable
    operator fun invoke() {
        // logout() is called before navigate, so the sign-out is requested before the login screen
        // is put on the stack.
        Button(
            onClick = {
                authViewModel.logout()
                navController.navigate("login") {
                    // popUpTo(0) with inclusive removes every back stack entry, so Back from login
                    // cannot return to the screens shown before logout.
                    popUpTo(0) { inclusive = true }
                }
            },
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFFEF4444)
            )
        ) {
            Text("Cerrar Sesión", color = Color.White)
        }
    }
}
