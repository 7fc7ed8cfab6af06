/*
 * Confirm button for an acceptance dialog: a click hands the selected request's id to onAccept,
 * then closes the dialog.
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
internal fun AcceptJobButton(selectedRequest: State<JobRequest?>, onAccept: (String, String, String) -> Unit, showAcceptDialog: MutableState<Boolean>) {
    Button(
        onClick = {
            selectedRequest.value?.let { request ->
                onAccept(request.id, "", "")
            }
            showAcceptDialog.value = false
        },
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669))
    ) {
        Text("Annehmen", color = Color.White)
    }
}
