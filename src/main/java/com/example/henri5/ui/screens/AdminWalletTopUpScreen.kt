package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.example.henri5.ui.viewmodels.WalletViewModel

@Composable
fun AdminWalletTopUpScreen(navController: NavController, walletViewModel: WalletViewModel = viewModel()) {
    val balance by walletViewModel.balance.collectAsState()
    val error by walletViewModel.error.collectAsState()
    var userId by remember { mutableStateOf("") }
    var amount by remember { mutableStateOf("") }
    // The top-up adds to the balance shown, so it waits until that user's balance has been consulted.
    var consulted by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            HenriTopBar({ navController.popBackStack() }) { Text("Recargar billetera") }
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            OutlinedTextField(value = userId, onValueChange = { userId = it; consulted = false }, label = { Text("ID del usuario") }, modifier = Modifier.fillMaxWidth())
            OutlinedButton(onClick = { walletViewModel.loadWalletData(userId); consulted = true }, enabled = userId.isNotBlank(), modifier = Modifier.fillMaxWidth()) {
                Text("Consultar saldo")
            }
            Text("Saldo actual: Bs. ${"%.2f".format(balance)}", style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(value = amount, onValueChange = { amount = it }, label = { Text("Monto (Bs.)") }, modifier = Modifier.fillMaxWidth())
            Button(
                onClick = { walletViewModel.updateBalance(userId, balance + amount.toDouble()); amount = "" },
                enabled = consulted && amount.toDoubleOrNull() != null,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Recargar")
            }
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        }
    }
}
