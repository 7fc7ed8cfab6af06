/*
 * Confirm button for the start dialog: a click passes the selected request's id to onStartJob,
 * then hides the dialog.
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
internal fun StartJobButton(selectedRequest: State<JobRequest?>, onStartJob: (String) -> Unit, showStartDialog: MutableState<Boolean>) {
    Button(
        onClick = {
            selectedRequest.value?.let { request -> onStartJob(request.id) }
            showStartDialog.value = false
        },
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3B82F6))
    ) {
        Text("Starten", color = Color.White)
    }
}
