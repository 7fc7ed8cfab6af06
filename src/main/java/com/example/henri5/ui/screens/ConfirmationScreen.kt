package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Confirmación de la reserva con sus datos.
 */
@Composable
fun ConfirmationScreen(
    serviceName: String,
    servicePrice: String,
    bookingDate: String,
    bookingTime: String,
    address: String,
    onGoHome: () -> Unit,
    onBack: () -> Unit
) {
    Scaffold(
        topBar = {
            HenriTopBar(onBack) { Text("Confirmación") }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Icon(Icons.Default.CheckCircle, contentDescription = null, tint = Color(0xFF4CAF50), modifier = Modifier.size(72.dp))
            Text("¡Reserva confirmada!", color = PrimaryBlue, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text("Servicio: $serviceName")
            Text("Precio: $servicePrice")
            Text("Fecha: $bookingDate")
            Text("Hora: $bookingTime")
            Text("Dirección: $address")
            Button(
                onClick = onGoHome,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue)
            ) {
                Text("Volver al inicio")
            }
        }
    }
}
