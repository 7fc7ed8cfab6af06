package com.example.henri5.ui.screens

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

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
    val emailSentState = remember { mutableStateOf(false) }
    var emailSent by emailSentState
    
    val priceValue = servicePrice.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: 0.0
    val newBalance = walletBalance - priceValue
    
    // Marks the receipt e-mail as sent once, on first composition
    LaunchedEffect(Unit) {
        emailSent = true
    }
    
    Scaffold(
        topBar = { ReceiptTopBar() },
        content = ReceiptScreenReceiptScreenClosure2(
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
