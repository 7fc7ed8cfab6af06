/*
 * Draws one pending technician's details beside approve and reject icon buttons. Both buttons
 * remove the technician from the caller's list by id, store an action word in lastAction and raise
 * one flag: showSuccess for approval, showError for rejection. The caller owns all these states,
 * so composables that read them recompose after a click. The function extends ColumnScope, so it
 * must be called inside a Column.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Contenido de la tarjeta de un técnico pendiente: sus datos y los botones para aprobarlo o rechazarlo
@Composable
internal fun ColumnScope.TechnicianCardContent(
    tech: PendingTechnician,
    technicians: MutableState<List<PendingTechnician>>,
    lastAction: MutableState<String>,
    showSuccess: MutableState<Boolean>,
    showError: MutableState<Boolean>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the buttons don't use, so long names or
        // emails don't push the buttons off the card.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = tech.name,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = tech.email,
                style = MaterialTheme.typography.bodySmall
            )
            // The phone and document id get literal labels; the name and email are shown bare.
            Text(
                text = "Tel: ${tech.phone}",
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = "Cédula: ${tech.documentId}",
                style = MaterialTheme.typography.bodySmall
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // filter builds a new list without every entry that has this id, and assigning it to
            // the state triggers recomposition, so the card disappears.
            IconButton(
                onClick = {
                    technicians.value = technicians.value.filter { it.id != tech.id }
                    lastAction.value = "aprobado"
                    showSuccess.value = true
                }
            ) {
                // contentDescription is the label screen readers announce for this icon.
                Icon(Icons.Default.Check, contentDescription = "Aprobar")
            }

            // This uses the same removal as approval, but it stores "rechazado" and raises
            // showError, leaving showSuccess unchanged.
            IconButton(
                onClick = {
                    technicians.value = technicians.value.filter { it.id != tech.id }
                    lastAction.value = "rechazado"
                    showError.value = true
                }
            ) {
                Icon(Icons.Default.Close, contentDescription = "Rechazar")
            }
        }
    }
}
