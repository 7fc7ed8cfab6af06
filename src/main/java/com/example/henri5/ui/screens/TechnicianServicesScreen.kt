package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TechnicianServicesScreen(onBackClick: () -> Unit) {
    val services = listOf(
        "Plomería" to "Reparación de tuberías, grifos y filtraciones",
        "Electricidad" to "Instalaciones, tomacorrientes y cableado",
        "Refrigeración" to "Mantenimiento de aires acondicionados y neveras"
    )

    Scaffold(
        topBar = {
            HenriTopBar(onBackClick) { Text("Mis Servicios") }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            services.forEach { (name, description) ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(name, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        Text(description, color = Color.Gray, fontSize = 14.sp)
                    }
                }
            }
        }
    }
}
