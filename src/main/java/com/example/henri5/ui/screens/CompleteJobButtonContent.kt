/*
 * Confirm button for the completion dialog: a click passes the selected request's id to
 * onCompleteJob, then hides the dialog.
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
internal fun CompleteJobButton(selectedRequest: State<JobRequest?>, onCompleteJob: (String) -> Unit, showCompleteDialog: MutableState<Boolean>) {
    Button(
        onClick = {
            selectedRequest.value?.let { request -> onCompleteJob(request.id) }
            showCompleteDialog.value = false
        },
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669))
    ) {
        Text("Abschließen", color = Color.White)
    }
}
