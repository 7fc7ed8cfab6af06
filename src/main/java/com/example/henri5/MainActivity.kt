/*
 * Sets up the single Compose screen: paints the status bar a fixed dark blue, then hands the
 * launching intent's "navigate_to" extra to HenriApp.
 */
package com.example.henri5

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Configurar barra de estado
        window.statusBarColor = Color(0xFF1E3A8A).toArgb()

        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false // Iconos claros
        }

        setContent {
            // getStringExtra returns null when the extra is absent, so HenriApp receives null.
            HenriApp(navigateTo = intent.getStringExtra("navigate_to"))
        }
    }
}
