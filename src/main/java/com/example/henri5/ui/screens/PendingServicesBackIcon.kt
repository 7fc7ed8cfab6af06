package com.example.henri5.ui.screens

import androidx.compose.runtime.Composable

// Icono de volver de la barra superior
internal fun pendingServicesBackIcon(
    onNavigateBack: () -> Unit
): @Composable () -> Unit = { BackNavigationButton(onNavigateBack) }
