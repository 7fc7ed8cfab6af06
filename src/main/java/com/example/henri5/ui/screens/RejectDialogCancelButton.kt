/*
 * Renders a cancel button that hides the reject dialog by setting the caller's shared flag to
 * false.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun RejectDialogCancelButton(
    showRejectDialog: MutableState<Boolean>,
    rejectReason: MutableState<String>
) {
    TextButton(
        onClick = {
            showRejectDialog.value = false
            rejectReason.value = ""
        }
    ) {
        Text("Cancelar")
    }
}
