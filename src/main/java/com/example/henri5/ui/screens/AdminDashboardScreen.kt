package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminDashboardScreen(
    navController: NavController,
    onAdminUsers: () -> Unit,
    onAdminServices: () -> Unit,
    onAdminReports: () -> Unit,
    onBack: () -> Unit
) {
    val options = listOf(
        "Usuarios" to onAdminUsers,
        "Servicios" to onAdminServices,
        "Reportes" to onAdminReports,
        "Aprobar técnicos" to { navController.navigate("admin_approve_technicians") },
        "Reembolsos" to { navController.navigate("admin_refunds") },
        "Recargar billetera" to { navController.navigate("admin_wallet_topup") },
        "Depósitos" to { navController.navigate("admin_deposits") },
        "Precios" to { navController.navigate("admin_prices") }
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Panel de administración", color = Color.White) },
                navigationIcon = {
                    BackNavigationButton(onBack)
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF1E3A8A), navigationIconContentColor = Color.White)
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            options.forEach { (label, onClick) ->
                Button(
                    onClick = onClick,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1E3A8A))
                ) {
                    Text(label)
                }
            }
        }
    }
}
