/*
 * Lets an admin confirm or cancel pending deposits. The pending list comes from one
 * WalletViewModel and is narrowed to DEPOSIT transactions. Actions go through a second instance
 * under its own key. Cancelling takes two steps: Cancelar marks one card as being cancelled, which
 * swaps its buttons for a reason field, and Cancelar depósito sends that reason. The action view
 * model's error text is shown at the top of the list.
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
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.henri5.data.model.TransactionType
import com.example.henri5.ui.viewmodels.WalletViewModel

@Composable
fun AdminDepositsScreen(onBack: () -> Unit) {
    // One view model lists the pending transactions; the other confirms and cancels, and afterwards
    // reloads that user's wallet, which is the sign to reload the pending list.
    val pendingViewModel: WalletViewModel = viewModel()
    // The key gives a separate instance in the same store. Without it, viewModel() would return
    // the same object as pendingViewModel.
    val actionsViewModel: WalletViewModel = viewModel(key = "depositActions")
    val pending by pendingViewModel.transactions.collectAsState()
    val userTransactions by actionsViewModel.transactions.collectAsState()
    // Only the action instance's error is collected, so errors raised while loading the pending
    // list are not shown here.
    val error by actionsViewModel.error.collectAsState()
    // The deposit whose cancellation reason is being written.
    var cancelling by remember { mutableStateOf<String?>(null) }
    var reason by remember { mutableStateOf("") }
    // Recomputed on every recomposition. Pending PAYMENT and REFUND transactions are hidden from
    // this screen.
    val deposits = pending.filter { it.type == TransactionType.DEPOSIT }

    // Also runs on first composition with the initial value, so the pending list loads as soon as
    // the screen opens.
    LaunchedEffect(userTransactions) {
        pendingViewModel.loadPendingTransactions()
    }

    Scaffold(
        topBar = {
            HenriTopBar(onBack) { Text("Depósitos") }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            error?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }
            // The error line can appear together with this empty message, since both are separate
            // items.
            if (deposits.isEmpty()) {
                item { Text("No hay depósitos pendientes.") }
            }
            // Items are keyed by id, so the right card keeps its state when another deposit drops
            // out after a reload.
            items(deposits, key = { it.id }) { deposit ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp)) {
                        // The amount is shown with two decimals in the default locale, so 1500.0
                        // shows as "Bs. 1500.00".
                        Text("Bs. ${"%.2f".format(deposit.amount)}", style = MaterialTheme.typography.titleMedium)
                        Text("Usuario: ${deposit.userId}")
                        Text("Referencia: ${deposit.reference ?: "-"}")
                        Text("Fecha: ${deposit.createdAt}")
                        Spacer(Modifier.height(8.dp))
                        // Only one card at a time can show the reason field. reason is a single
                        // shared value, cleared only after a cancellation is sent.
                        if (cancelling == deposit.id) {
                            OutlinedTextField(value = reason, onValueChange = { reason = it }, label = { Text("Motivo") }, modifier = Modifier.fillMaxWidth())
                            Row {
                                // The card stays until the next reload returns the pending list
                                // without this deposit.
                                Button(
                                    onClick = {
                                        actionsViewModel.cancelTransaction(deposit.id, reason, deposit.userId)
                                        cancelling = null
                                        reason = ""
                                    }
                                ) {
                                    Text("Cancelar depósito")
                                }
                                Spacer(Modifier.width(8.dp))
                                OutlinedButton(onClick = { cancelling = null }) {
                                    Text("Volver")
                                }
                            }
                        } else {
                            Row {
                                // A single tap confirms, with no dialog in between.
                                Button(onClick = { actionsViewModel.confirmDeposit(deposit.id, deposit.userId) }) {
                                    Text("Confirmar")
                                }
                                Spacer(Modifier.width(8.dp))
                                // Tapping Cancelar on another card moves the reason field to that
                                // card.
                                OutlinedButton(onClick = { cancelling = deposit.id }) {
                                    Text("Cancelar")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
