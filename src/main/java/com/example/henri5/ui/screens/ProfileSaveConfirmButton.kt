/*
 * Renders the save dialog's confirm button. It runs the caller's onSave, then leaves edit mode and
 * hides the dialog through state shared with ProfileScreen.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

// Confirm button of the save dialog; saves the edited data, leaves edit mode and closes the dialog.
internal class ProfileSaveConfirmButton(
    private val isEditing: MutableState<Boolean>,
    private val showSaveDialog: MutableState<Boolean>,
    private val onSave: () -> Unit
) {

    @Composable
    operator fun invoke() {
        // onSave runs before either flag changes. If it throws, the dialog stays open and edit
        // mode stays on.
        Button(
            onClick = {
                onSave()
                isEditing.value = false
                showSaveDialog.value = false
            },
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF3B82F6)
            )
        ) {
            Text("Guardar", color = Color.White)
        }
    }
}
