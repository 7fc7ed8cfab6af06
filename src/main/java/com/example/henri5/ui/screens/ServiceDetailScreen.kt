package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Detalle de un subservicio, con el botón para reservarlo.
 */
@Composable
fun ServiceDetailScreen(
    serviceType: String,
    onBookService: () -> Unit,
    onBack: () -> Unit
) {
    Scaffold(
        topBar = {
            HenriTopBar(onBack) { Text("Detalle del servicio") }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(serviceType, color = PrimaryBlue, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text("Un técnico verificado realizará el servicio en la dirección que indiques.", color = Color.Gray)
            Button(
                onClick = onBookService,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue)
            ) {
                Text("Reservar servicio")
            }
        }
    }
}
