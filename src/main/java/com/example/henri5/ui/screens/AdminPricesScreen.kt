/*
 * Lists every sub-service of every service with a field to type a new price. On entry it creates a
 * ServiceRepository, loads all services, and fetches each one's sub-services in turn, flattening
 * them into one list. Guardar replaces that sub-service in the screen's list with a copy carrying
 * the typed price, then opens a dialog naming it.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.henri5.data.model.SubService
import com.example.henri5.data.repository.ServiceRepository

@Composable
fun AdminPricesScreen(onBack: () -> Unit) {
    // The list stays empty until every service's sub-services have been fetched.
    var subServices by remember { mutableStateOf<List<SubService>>(emptyList()) }
    // The sub-service shown in the confirmation dialog; null means no dialog is shown.
    var saved by remember { mutableStateOf<SubService?>(null) }

    // The Unit key makes this run once each time the screen enters composition.
    LaunchedEffect(Unit) {
        val repository = ServiceRepository()
        // flatMap is inline, so the suspend calls run one after another, and load time grows with
        // the number of services.
        subServices = repository.getAllServices().flatMap { repository.getSubServicesByServiceId(it.id) }
    }

    Scaffold(
        topBar = {
            HenriTopBar(onBack) { Text("Precios") }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Keyed by id. The typed price is remembered per id and starts as
            // basePrice.toString(), so 25.0 starts as "25.0".
            items(subServices, key = { it.id }) { subService ->
                var price by remember(subService.id) { mutableStateOf(subService.basePrice.toString()) }
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp)) {
                        Text(subService.name, style = MaterialTheme.typography.titleMedium)
                        // Shows the stored price, which changes only after Guardar. The text field
                        // shows whatever has been typed.
                        Text("Precio: Bs. ${"%.2f".format(subService.basePrice)}")
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            OutlinedTextField(
                                value = price,
                                onValueChange = { price = it },
                                label = { Text("Nuevo precio") },
                                modifier = Modifier.weight(1f)
                            )
                            Spacer(Modifier.width(8.dp))
                            Button(
                                onClick = {
                                    val updated = subService.copy(basePrice = price.toDouble())
                                    subServices = subServices.map { if (it.id == subService.id) updated else it }
                                    saved = updated
                                },
                                enabled = price.toDoubleOrNull() != null
                            ) {
                                Text("Guardar")
                            }
                        }
                    }
                }
            }
        }
        // Both dismissing the dialog and pressing Aceptar clear saved, which closes it.
        saved?.let { subService ->
            AlertDialog(
                onDismissRequest = { saved = null },
                confirmButton = { TextButton(onClick = { saved = null }) { Text("Aceptar") } },
                title = { Text("Precio actualizado") },
                text = { Text("${subService.name}: Bs. ${"%.2f".format(subService.basePrice)}") }
            )
        }
    }
}
