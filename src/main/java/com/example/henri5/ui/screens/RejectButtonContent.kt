/*
 * Renders the confirm button of the reject dialog and hands its click to a separate function. That
 * function reads the selected request and typed reason from shared state, sends the rejection to
 * the view model, then resets both states. Writing to these passed MutableState objects is how the
 * caller's dialog gets hidden and its reason cleared.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.example.henri5.data.model.JobRequest
import com.example.henri5.ui.viewmodels.JobRequestViewModel

// Confirm button of the reject dialog.
@Composable
internal fun RejectButtonContent(
    jobRequestViewModel: JobRequestViewModel,
    selectedJobRequest: MutableState<JobRequest?>,
    rejectReason: MutableState<String>,
    showRejectDialog: MutableState<Boolean>
) {
    Button(
        onClick = {
            rejectClick(selectedJobRequest, jobRequestViewModel, rejectReason, showRejectDialog)
        },
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFFDC2626)
        )
    ) {
        Text(text = "Rechazar")
    }
}

// Rejects the selected request with the typed reason, then closes the dialog and clears the reason.
private fun rejectClick(
    selectedJobRequest: MutableState<JobRequest?>,
    jobRequestViewModel: JobRequestViewModel,
    rejectReason: MutableState<String>,
    showRejectDialog: MutableState<Boolean>
) {
    val request = selectedJobRequest.value
    if (request != null) {
        // The reason goes through exactly as typed, so an empty reason is passed on unchanged;
        // with no selection, nothing is rejected.
        jobRequestViewModel.rejectJobRequest(
            request.id,
            rejectReason.value
        )
    }
    showRejectDialog.value = false
    // Cleared only after the call has read it, so the next rejection starts from an empty field.
    rejectReason.value = ""
}
