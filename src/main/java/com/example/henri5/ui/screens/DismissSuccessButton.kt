/*
 * Shows a single "Aceptar" button; clicking it sets the caller's showSuccess state to false, which
 * closes the success dialog.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Botón que cierra el diálogo de éxito
@Composable
internal fun DismissSuccessButton(showSuccess: MutableState<Boolean>) {
    Button(
        onClick = { showSuccess.value = false }
    ) {
        Text("Aceptar")
    }
}
