/*
 * The confirm button of the edit dialog closes it by setting the shared showEditDialog state to
 * false. remember keeps the click lambda from this call site's first composition.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class TechnicianProfileEditCloseButton(
    private val showEditDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Button(
            onClick = remember { { showEditDialog.value = false } },
            content = { Text("Cerrar") }
        )
    }
}
