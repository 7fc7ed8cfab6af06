/*
 * Lays out the reject dialog's body as a question above a text field bound both ways to the reason
 * state, which the reject button later reads and clears.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Body of the reject dialog: confirmation question and a field for the reason.
@Composable
internal fun RejectDialogTextContent(
    rejectReason: MutableState<String>
) {
    Column {
        Text(text = "¿Estás seguro de que quieres rechazar esta solicitud?")
        Spacer(modifier = Modifier.height(8.dp))
        // Each keystroke writes into the state, and recomposition redraws the field from it;
        // maxLines caps the visible height at three lines without limiting text length.
        OutlinedTextField(
            value = rejectReason.value,
            onValueChange = { rejectReason.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = "Motivo (opcional)") },
            maxLines = 3
        )
    }
}
