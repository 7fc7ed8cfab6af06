/*
 * Renders the service-address section: a heading row with a location icon, a text field bound to
 * the caller's address state, and a button that overwrites that state with getCurrentLocation().
 * The caller owns the MutableState, so typing and the button both write into one value, and
 * anything else reading it recomposes with the new text.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * This is an extension on ColumnScope, so it can only be called inside a Column's content; the
 * inner Column still lays out its own children, padded by 16dp.
 */
@Composable
internal fun ColumnScope.AddressContent(address: MutableState<String>) {
    Column(
        modifier = Modifier.padding(16.dp),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                Icons.Filled.LocationOn,
                contentDescription = null,
                tint = Color(0xFF1976D2)
            )
            Spacer(Modifier.width(8.dp))
            Text("Dirección del servicio", fontWeight = FontWeight.Bold)
        }

        Spacer(Modifier.height(8.dp))

        // The field is controlled: it shows address.value and writes every keystroke back. Without
        // that write-back, an edit would be dropped on the next recomposition.
        OutlinedTextField(
            value = address.value,
            onValueChange = { address.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Calle, número, colonia, ciudad") }
        )

        Spacer(Modifier.height(8.dp))

        // Pressing the button replaces any typed text with the constant from getCurrentLocation(),
        // so repeated presses always give "Caracas, Venezuela".
        Button(
            onClick = {
                address.value = getCurrentLocation()
            },
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1976D2))
        ) {
            Text("Obtener ubicación actual")
        }
    }
}

// Ubicación por defecto, la misma que usa la pantalla de solicitud; no se lee del dispositivo.
internal fun getCurrentLocation(): String = "Caracas, Venezuela"
