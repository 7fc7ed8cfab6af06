/*
 * Renders the logout dialog's Cancel button. It only sets showLogoutDialog to false, so
 * ProfileScreen stops drawing the dialog and no logout happens.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

// Dismiss button of the logout dialog.
internal class ProfileLogoutDismissButton(
    private val showLogoutDialog: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // Closes the logout confirmation dialog
        TextButton(onClick = { showLogoutDialog.value = false }) {
            Text("Cancelar", color = Color(0xFF6B7280))
        }
    }
}
