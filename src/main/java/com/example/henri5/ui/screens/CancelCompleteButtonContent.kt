/*
 * Dismiss button for the completion dialog; clicking only sets showCompleteDialog to false and
 * calls no job callback at all.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun CancelCompleteButton(showCompleteDialog: MutableState<Boolean>) {
    TextButton(onClick = { showCompleteDialog.value = false }) {
        Text("Abbrechen")
    }
}
