package com.example.henri5.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

// Icono de volver de la barra superior
internal fun PendingServicesScreenPendingServicesScreenClosure1x1(
    onNavigateBack: () -> Unit
): @Composable () -> Unit = {
    IconButton(onClick = onNavigateBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
    }
}
