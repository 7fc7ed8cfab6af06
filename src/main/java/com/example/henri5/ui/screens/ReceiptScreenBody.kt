/*
 * Every receipt value is passed straight to ReceiptCardContent. emailSent is read inside the
 * lambda, so a later change to it recomposes the body and shows the e-mail line without rebuilding
 * the lambda. In the modifier chain, the background fills the whole area, the scaffold padding
 * keeps the scrolling region clear of the bars, and the 24 dp padding sits inside the scroll so it
 * moves with the content.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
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
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize().background(Color(0xFFF6F8FC)).padding(paddingValues).verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // A new ReceiptCardContent is built on each recomposition and invoked with the Card's
        // ColumnScope.
        Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White), shape = RoundedCornerShape(16.dp), content = { ReceiptCardContent(serviceName, serviceDate, serviceTime, address, servicePrice, technicianName, technicianPhone, walletBalance, newBalance)(this) })
        Spacer(modifier = Modifier.height(24.dp))
        // The notice is drawn only while emailSent is true. While it is false, the two spacers
        // still separate the card from the button.
        if (emailSent.value) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    contentDescription = null,
                    imageVector = Icons.Filled.Email,
                    tint = Color(0xFF1976D2)
                )
                Spacer(Modifier.width(8.dp))
                // userEmail is shown as given, so an empty string leaves just "Recibo enviado a".
                Text(fontWeight = FontWeight.Medium, text = "Recibo enviado a $userEmail", color = Color(0xFF1976D2))
            }
        }
        Spacer(modifier = Modifier.height(32.dp))
        // The button calls onNavigateToHome directly; any back stack handling is left to the
        // caller.
        Button(modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF43A047)), shape = RoundedCornerShape(12.dp), onClick = onNavigateToHome, content = { Text(text = "Volver al Inicio", color = Color.White, fontWeight = FontWeight.Bold) })
    }
}
