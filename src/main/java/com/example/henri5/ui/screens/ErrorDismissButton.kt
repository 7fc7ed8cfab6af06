/*
 * Draws an OK button whose click sets the shared showError state to false, so anything reading
 * that flag sees the error as dismissed.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ErrorDismissButton(showError: MutableState<Boolean>) {
    Button(
        onClick = {
            showError.value = false
        },
        content = {
            Text("OK")
        }
    )
}
