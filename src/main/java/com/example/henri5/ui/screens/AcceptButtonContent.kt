/*
 * Renders the confirm button of the accept dialog. Its click reads the selected request from
 * shared state, asks the view model to accept it for the given technician, and hides the dialog by
 * writing false to the visibility state the caller passed in.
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

// Confirm button of the accept dialog: accepts the selected request and closes the dialog.
@Composable
internal fun AcceptButtonContent(
    jobRequestViewModel: JobRequestViewModel,
    technicianId: String,
    technicianName: String,
    selectedJobRequest: MutableState<JobRequest?>,
    showAcceptDialog: MutableState<Boolean>
) {
    Button(
        onClick = {
            val request = selectedJobRequest.value
            if (request != null) {
                // Skipped when no request is selected; the dialog is closed regardless, so a null
                // selection just dismisses it.
                jobRequestViewModel.acceptJobRequest(request.id, technicianId, technicianName)
            }
            showAcceptDialog.value = false
        },
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFF059669)
        )
    ) {
        Text(text = "Sí, aceptar")
    }
}
