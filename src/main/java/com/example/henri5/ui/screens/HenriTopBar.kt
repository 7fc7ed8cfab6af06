package com.example.henri5.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Barra superior azul de las pantallas, con título blanco y botón de volver
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HenriTopBar(onBack: () -> Unit, title: @Composable () -> Unit) {
    TopAppBar(
        title = title,
        navigationIcon = { BackNavigationButton(onBack) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color(0xFF1E3A8A),
            titleContentColor = Color.White,
            navigationIconContentColor = Color.White
        )
    )
}
