/*
 * Shows a screen over a blue vertical gradient with two full-width buttons that open the client or
 * technician terms by route name. The top bar's back action pops the back stack.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.background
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

// Lets the user pick the client or technician terms, like the login's terms dialog.
@Composable
fun TermsAndConditionsScreen(navController: NavController) {
    // The Column fills the whole screen and draws the gradient before any padding, so the gradient
    // also covers the area under the bar. The Scaffold's paddingValues are applied next, then
    // another 24 dp, so the text and buttons start below the top bar.
    Scaffold(
        topBar = {
            HenriTopBar({ navController.popBackStack() }) { Text("Términos y condiciones") }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(Color(0xFF1E3A8A), Color(0xFF3B82F6))))
                .padding(paddingValues)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text("Elige los términos que deseas leer.", color = Color.White)
            // Navigates by the string routes "client_terms" and "technician_terms". These must
            // match routes registered in the NavController's graph, or navigate throws.
            Button(
                onClick = { navController.navigate("client_terms") },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1E40AF))
            ) { Text("Términos para clientes") }
            // The green container colour sets the technician option apart from the blue client
            // button above it.
            Button(
                onClick = { navController.navigate("technician_terms") },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669))
            ) { Text("Términos para técnicos") }
        }
    }
}
