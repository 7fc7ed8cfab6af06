/*
 * Shows refund requests held in local state, starting from two fixed entries, and lets the admin
 * approve or reject each one. Both buttons remove the request from the list and set lastAction,
 * which opens a dialog titled with the outcome. The list lives only in remember, so it starts
 * again from the two entries whenever the screen re-enters composition.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

@Composable
fun AdminRefundsScreen(navController: NavController) {
    // Amounts are stored as ready-made display text that includes the currency, not as numbers.
    var refunds by remember {
        mutableStateOf(
            listOf(
                RefundableTransaction("1", "María Pérez", "Servicio cancelado", "Bs. 3000", "El técnico no asistió", "2024-01-15"),
                RefundableTransaction("2", "José García", "Pago duplicado", "Bs. 1500", "Se cobró dos veces", "2024-01-16")
            )
        )
    }
    // Names the last action ("aprobado" or "rechazado") while its dialog shows.
    var lastAction by remember { mutableStateOf<String?>(null) }

    // The top bar's back action pops the back stack of the given NavController.
    Scaffold(
        topBar = {
            HenriTopBar({ navController.popBackStack() }) { Text("Reembolsos") }
        }
    ) { padding ->
        if (refunds.isEmpty()) {
            Text("No hay reembolsos pendientes.", modifier = Modifier.padding(padding).padding(16.dp))
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keyed by id, so removing one request drops exactly that card.
                items(refunds, key = { it.id }) { refund ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(16.dp)) {
                            Text(refund.userName, style = MaterialTheme.typography.titleMedium)
                            Text("${refund.type}: ${refund.amount}")
                            Text("Motivo: ${refund.reason}")
                            Text("Fecha: ${refund.date}")
                            Spacer(Modifier.height(8.dp))
                            Row {
                                // Approving and rejecting change the list in the same way; only
                                // the word passed to the dialog differs.
                                Button(onClick = {
                                    refunds = refunds.filterNot { it.id == refund.id }
                                    lastAction = "aprobado"
                                }) {
                                    Text("Reembolsar")
                                }
                                Spacer(Modifier.width(8.dp))
                                OutlinedButton(onClick = {
                                    refunds = refunds.filterNot { it.id == refund.id }
                                    lastAction = "rechazado"
                                }) {
                                    Text("Rechazar")
                                }
                            }
                        }
                    }
                }
            }
        }
        // The title becomes "Reembolso aprobado" or "Reembolso rechazado". Dismissing the dialog
        // or pressing Aceptar clears lastAction and closes it.
        lastAction?.let { action ->
            AlertDialog(
                onDismissRequest = { lastAction = null },
                confirmButton = { TextButton(onClick = { lastAction = null }) { Text("Aceptar") } },
                title = { Text("Reembolso $action") }
            )
        }
    }
}
