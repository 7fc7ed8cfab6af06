package com.example.henri5.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Dismiss button of the reject dialog: closes it and clears the reason.
@Composable
internal fun CancelRejectButtonContent(
    showRejectDialog: MutableState<Boolean>,
    rejectReason: MutableState<String>
) {
    // The reason is cleared too, so half-typed text does not carry into the next reject dialog.
    TextButton(
        onClick = {
            showRejectDialog.value = false
            rejectReason.value = ""
        }
    ) {
        Text(text = "Cancelar")
    }
}
