/*
 * Lays out the reject dialog body: a confirmation question above a text field bound to the
 * caller's rejectReason state. Each keystroke writes straight into that state, so the caller and
 * the cancel button, which clears it, work on the same reason text.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RejectReasonContent(rejectReason: MutableState<String>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("¿Estás seguro de que quieres rechazar esta solicitud?")
        Spacer(modifier = Modifier.height(8.dp))
        // At most three lines are visible at once, but the stored reason has no length limit.
        OutlinedTextField(
            value = rejectReason.value,
            onValueChange = { rejectReason.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Motivo del rechazo") },
            maxLines = 3
        )
    }
}
