package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.henri5.ui.viewmodels.AuthViewModel

@Composable
fun ServiceHistoryScreen(navController: NavController, authViewModel: AuthViewModel) {
    val serviceHistory by authViewModel.serviceHistory.collectAsState()

    Scaffold(
        topBar = {
            HenriTopBar({ navController.popBackStack() }) { Text("Historial de Servicios", fontWeight = FontWeight.Bold) }
        }
    ) { paddingValues ->
        Column(
            Modifier
                .fillMaxSize()
                .background(Color(0xFFF3F4F6))
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            if (serviceHistory.isEmpty()) {
                Text("Aún no tienes servicios en tu historial.", color = Color(0xFF6B7280))
            }
            serviceHistory.forEach { request ->
                Card(
                    Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(Color.White)
                ) {
                    Column(Modifier.padding(16.dp)) {
                        Text(request.serviceTitle, fontWeight = FontWeight.SemiBold, color = Color(0xFF1F2937))
                        Text("${request.status} - Bs. ${"%.2f".format(request.basePrice)}", fontSize = 14.sp, color = Color(0xFF6B7280))
                    }
                }
            }
        }
    }
}
