/*
 * Dismiss button for the start dialog; clicking only sets showStartDialog to false and calls no
 * job callback at all.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun CancelStartButton(showStartDialog: MutableState<Boolean>) {
    TextButton(onClick = { showStartDialog.value = false }) {
        Text("Abbrechen")
    }
}
