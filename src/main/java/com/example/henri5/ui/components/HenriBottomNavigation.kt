/*
 * Draws the four-tab bottom bar. A tab is highlighted only when its route string equals
 * currentRoute exactly, so any other route, such as a detail screen, leaves every tab unselected.
 * Each tab's click calls the callback paired with it. The route is used only to decide which tab
 * is selected.
 */
package com.example.henri5.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.henri5.ui.screens.PrimaryBlue

/**
 * onNavigateToPendingServices falls back to onNavigateToMessages, which falls back to a no-op. A
 * caller that passes neither gets a Pendientes tab that does nothing.
 */
@Composable
fun HenriBottomNavigation(
    currentRoute: String,
    onNavigateToHome: () -> Unit,
    onNavigateToWallet: () -> Unit,
    onNavigateToProfile: () -> Unit,
    onNavigateToMessages: () -> Unit = {},
    onNavigateToPendingServices: () -> Unit = onNavigateToMessages
) {
    // Each entry pairs a (route, label, icon) triple with its click handler. The list order is the
    // tab order, left to right.
    val items = listOf(
        Triple("home", "Inicio", Icons.Default.Home) to onNavigateToHome,
        Triple("wallet", "Billetera", Icons.Default.AccountBalanceWallet) to onNavigateToWallet,
        Triple("pending_services", "Pendientes", Icons.Default.Schedule) to onNavigateToPendingServices,
        Triple("profile", "Perfil", Icons.Default.Person) to onNavigateToProfile
    )
    NavigationBar(containerColor = Color.White) {
        items.forEach { (item, onClick) ->
            val (route, label, icon: ImageVector) = item
            // Only the selected colours are set; unselected tabs keep the Material defaults.
            NavigationBarItem(
                selected = currentRoute == route,
                onClick = onClick,
                icon = { Icon(icon, contentDescription = null) },
                label = { Text(label) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = PrimaryBlue,
                    selectedTextColor = PrimaryBlue
                )
            )
        }
    }
}
