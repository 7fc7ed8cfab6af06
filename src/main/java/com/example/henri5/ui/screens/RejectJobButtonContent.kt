/*
 * Confirm button for a rejection dialog: a click sends the selected request's id and current
 * reason to onReject, then closes the dialog.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.example.henri5.data.model.JobRequest

@Composable
internal fun RejectJobButton(
    selectedRequest: State<JobRequest?>,
    onReject: (String, String) -> Unit,
    rejectReason: MutableState<String>,
    showRejectDialog: MutableState<Boolean>
) {
    Button(
        onClick = {
            selectedRequest.value?.let { request ->
                onReject(
                    request.id,
                    rejectReason.value
                )
            }
            showRejectDialog.value = false
            rejectReason.value = ""
        },
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626))
    ) {
        Text("Ablehnen", color = Color.White)
    }
}
