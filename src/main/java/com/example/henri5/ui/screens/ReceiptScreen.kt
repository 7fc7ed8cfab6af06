/*
 * Builds a receipt screen: it turns the price text into a number, subtracts it from the wallet
 * balance, and flags the e-mail as sent after the first composition. The Scaffold shows
 * ReceiptTopBar and takes its content from receiptScreenBody, which gets the raw inputs, both
 * balances and the e-mail state.
 */
package com.example.henri5.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * Pantalla del Recibo de Servicio
 */
@Composable
fun ReceiptScreen(
    serviceName: String,
    servicePrice: String,
    serviceDate: String,
    serviceTime: String,
    address: String,
    userEmail: String,
    technicianName: String = "Mario Ruiz",
    technicianPhone: String = "0400-5550100",
    walletBalance: Double = 10000.0,
    onNavigateToHome: () -> Unit
) {
    // The State object itself goes to the body so it reads the current flag, and remember keeps it
    // across recompositions.
    val emailSentState = remember { mutableStateOf(false) }
    var emailSent by emailSentState
    
    // Keeps only digits and dots, so "$1,250.50" becomes 1250.5, while "1.2.3" or an empty string
    // falls back to 0.0.
    val priceValue = servicePrice.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: 0.0
    // May go negative; with the default 10000.0 and a price of 1250.5 this gives 8749.5.
    val newBalance = walletBalance - priceValue
    
    // Marks the receipt e-mail as sent once, on first composition
    LaunchedEffect(Unit) {
        emailSent = true
    }
    
    Scaffold(
        topBar = { ReceiptTopBar() },
        content = receiptScreenBody(
            onNavigateToHome,
            serviceName,
            serviceDate,
            serviceTime,
            address,
            servicePrice,
            technicianName,
            technicianPhone,
            walletBalance,
            newBalance,
            emailSentState,
            userEmail
        )
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReceiptTopBar() {
    TopAppBar(
        title = { Text("Recibo", fontWeight = FontWeight.Bold, color = Color.White) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF1976D2))
    )
}
