/*
 * Draws the button that asks for the time picker by setting a shared flag.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

@Composable
internal fun TimePickerTrailingContent(showTimePickerDialog: MutableState<Boolean>) {
    // The click only ever sets the flag to true; nothing here resets it to false, so that is left
    // to whoever reads it.
    Button(
        onClick = { showTimePickerDialog.value = true },
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1976D2))
    ) {
        Text("Seleccionar hora")
    }
}
