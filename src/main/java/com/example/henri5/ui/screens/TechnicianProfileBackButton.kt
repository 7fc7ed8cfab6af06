/*
 * Lets the top bar call this class like a composable. Invoking it draws an arrow icon button, and
 * a tap calls navigateUp on the held NavController.
 */
package com.example.henri5.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// Navigation icon of the profile screen's top bar: goes back one screen.
internal class TechnicianProfileBackButton(
    private val navController: NavController
) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = {
                navController.navigateUp()
            },
        ) {
            Icon(Icons.Default.ArrowBack, contentDescription = null)
        }
    }
}
