/*
 * Shows the admin menu as a scrolling column of full-width buttons, one per option. The first
 * three options run callbacks supplied by the caller. The other five navigate the given
 * NavController straight to fixed route strings, so those routes must exist in the navigation
 * graph or navigate will fail. The top bar receives onBack.
 */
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
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

@Composable
fun AdminDashboardScreen(
    navController: NavController,
    onAdminUsers: () -> Unit,
    onAdminServices: () -> Unit,
    onAdminReports: () -> Unit,
    onBack: () -> Unit
) {
    // The list order is the button order. Adding an option means adding a label and action pair
    // here.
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
            HenriTopBar(onBack) { Text("Panel de administración") }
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
            // Every button gets the same fixed dark-blue container colour.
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
