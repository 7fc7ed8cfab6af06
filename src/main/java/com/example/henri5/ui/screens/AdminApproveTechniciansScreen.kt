/*
 * Renders an admin screen that lists technicians awaiting approval and lets the user approve or
 * reject each one. The list starts from two hard-coded sample entries kept in remembered Compose
 * state. Both buttons on a card remove that technician from the list by id, record which action
 * was taken and raise the success dialog. When the list becomes empty, a message replaces it.
 * Dialog visibility is driven by boolean state flags that the dialogs clear themselves.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminApproveTechniciansScreen(navController: NavController) {
    // The list is only ever replaced with a new list, never changed in place. Assigning a new list
    // to value triggers recomposition. The state survives recomposition but is rebuilt from the
    // sample entries if the screen leaves composition and returns.
    val technicians = remember { mutableStateOf(
        listOf(
            PendingTechnician("1", "Carlos Mendoza", "carlos@correo.example", "0412-000-0001", "V00000001"),
            PendingTechnician("2", "Luisa Rojas", "luisa@correo.example", "0414-000-0002", "V00000002")
        )
    ) }
    // This flag is set by both the approve and reject buttons, and it is cleared by either way of
    // closing the success dialog.
    val showSuccess = remember { androidx.compose.runtime.mutableStateOf(false) }
    // This flag controls the error dialog, which resets it to false when the dialog is dismissed.
    val showError = remember { androidx.compose.runtime.mutableStateOf(false) }
    // This holds "aprobado" or "rechazado" depending on which button was pressed last. It starts
    // as an empty string.
    val lastAction = remember { androidx.compose.runtime.mutableStateOf("") }
    Scaffold(
        topBar = { TopAppBar(title = { Text("Aprobar técnicos") }) }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text("Técnicos pendientes de aprobación:", style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(16.dp))
            // The check is re-evaluated on every recomposition. After both sample entries are
            // processed, the list size reaches 0 and this message is shown instead of the
            // LazyColumn.
            if (technicians.value.isEmpty()) {
                Text("No hay técnicos pendientes.", color = MaterialTheme.colorScheme.primary)
            } else {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Keying by id keeps each card tied to its technician when an earlier entry is
                    // removed. For example, removing id "1" lets the card for id "2" keep its own
                    // slot instead of being rebound to the first position.
                    items(technicians.value, key = { it.id }) { tech ->
                        Card(
                            modifier = Modifier
                                .fillMaxWidth(),
                            elevation = CardDefaults.cardElevation(4.dp),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
                        ) {
                            Column(Modifier.padding(16.dp)) {
                                Text(tech.name, style = MaterialTheme.typography.titleMedium)
                                Text("Correo: ${tech.email}")
                                Text("Teléfono: ${tech.phone}")
                                Text("Cédula: ${tech.documentId}")
                                Spacer(Modifier.height(8.dp))
                                Row {
                                    // filterNot builds a new list without every entry whose id
                                    // matches, so duplicate ids would all be removed together. The
                                    // list is updated before the dialog flag is raised.
                                    Button(onClick = {
                                        technicians.value = technicians.value.filterNot { it.id == tech.id }
                                        lastAction.value = "aprobado"
                                        showSuccess.value = true
                                    }) {
                                        Text("Aprobar")
                                    }
                                    Spacer(Modifier.width(8.dp))
                                    // Rejecting removes the entry exactly as approving does. The
                                    // only difference is the value written to lastAction, and both
                                    // buttons show the same success dialog.
                                    OutlinedButton(onClick = {
                                        technicians.value = technicians.value.filterNot { it.id == tech.id }
                                        lastAction.value = "rechazado"
                                        showSuccess.value = true
                                    }) {
                                        Text("Rechazar")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Diálogo de éxito
        if (showSuccess.value) {
            // Both tapping outside the dialog and pressing the confirm button set the flag to
            // false, which removes the dialog on the next recomposition.
            AlertDialog(
                onDismissRequest = { showSuccess.value = false },
                confirmButton = { TextButton(onClick = { showSuccess.value = false }) { Text("Aceptar") } },
                title = { Text("Acción realizada") },
                text = { Text("Técnico procesado correctamente.") }
            )
        }
        // Diálogo de error
        if (showError.value) {
            // This dialog follows the same pattern: it is shown while showError is true, and
            // either way of closing it clears the flag.
            AlertDialog(
                onDismissRequest = { showError.value = false },
                confirmButton = { TextButton(onClick = { showError.value = false }) { Text("Aceptar") } },
                title = { Text("Error") },
                text = { Text("No se pudo completar la acción.") }
            )
        }
    }
}
