/*
 * Renders the save dialog's Cancel button. It hides the dialog but leaves isEditing true, so the
 * fields stay editable and keep their unsaved text.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

// Dismiss button of the save dialog.
internal class ProfileSaveDismissButton(
    private val showSaveDialog: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        TextButton(onClick = {
            showSaveDialog.value = false
        }) {
            Text("Cancelar", color = Color(0xFF6B46C1))
        }
    }
}
