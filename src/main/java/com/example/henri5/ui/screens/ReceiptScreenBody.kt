package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

// Scaffold body of ReceiptScreen: the receipt card, the e-mail notice and the button back to home
internal fun receiptScreenBody(
    onNavigateToHome: () -> Unit,
    serviceName: String,
    serviceDate: String,
    serviceTime: String,
    address: String,
    servicePrice: String,
    technicianName: String,
    technicianPhone: String,
    walletBalance: Double,
    newBalance: Double,
    emailSent: MutableState<Boolean>,
    userEmail: String,
): @Composable (PaddingValues) -> Unit = { paddingValues ->
    androidx.compose.foundation.layout.Column(
        horizontalAlignment = androidx.compose.ui.Alignment.Companion.CenterHorizontally,
        modifier = androidx.compose.ui.Modifier.Companion.fillMaxSize().background(androidx.compose.ui.graphics.Color(4294375676L)).padding(paddingValues).verticalScroll(androidx.compose.foundation.rememberScrollState()).padding(24.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top
    ) {
        Card(modifier = androidx.compose.ui.Modifier.Companion.fillMaxWidth(), colors = androidx.compose.material3.CardDefaults.cardColors(containerColor = androidx.compose.ui.graphics.Color.White), `shape` = androidx.compose.foundation.shape.RoundedCornerShape(16.dp), content = { ReceiptCardContent(serviceName, serviceDate, serviceTime, address, servicePrice, technicianName, technicianPhone, walletBalance, newBalance)(this) })
        androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.Companion.height(24.dp))
        if (emailSent.value) {
            androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.Companion.CenterVertically) {
                androidx.compose.material3.Icon(
                    contentDescription = null,
                    imageVector = androidx.compose.material.icons.Icons.Filled.Email,
                    tint = androidx.compose.ui.graphics.Color(4279858898L)
                )
                androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.Companion.width(8.dp))
                androidx.compose.material3.Text(fontWeight = androidx.compose.ui.text.font.FontWeight.Companion.Medium, text = "Recibo enviado a $userEmail", color = androidx.compose.ui.graphics.Color(4279858898L))
            }
        }
        androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.Companion.height(32.dp))
        androidx.compose.material3.Button(modifier = androidx.compose.ui.Modifier.Companion.fillMaxWidth(), colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = androidx.compose.ui.graphics.Color(4282622023L)), `shape` = androidx.compose.foundation.shape.RoundedCornerShape(12.dp), onClick = onNavigateToHome, content = { androidx.compose.material3.Text(text = "Volver al Inicio", color = androidx.compose.ui.graphics.Color.White, fontWeight = androidx.compose.ui.text.font.FontWeight.Companion.Bold) })
    }
}
