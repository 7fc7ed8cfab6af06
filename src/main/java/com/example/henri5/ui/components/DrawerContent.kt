/*
 * Builds the side navigation drawer. It shows a title, profile and wallet entries, seven service
 * categories, then settings, help and sign-out. Every row is drawn by the local entry helper,
 * which calls onDrawerClose before the row's own callback, so callers pass only the navigation
 * action. Service rows look up their icon through getServiceIcon using the same label that is
 * displayed, so changing a label also changes which icon is found.
 */
package com.example.henri5.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.henri5.ui.screens.PrimaryBlue
import com.example.henri5.ui.screens.getServiceIcon

@Composable
fun DrawerContent(
    onNavigateToProfile: () -> Unit,
    onNavigateToWallet: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToHelp: () -> Unit,
    onNavigateToLimpieza: () -> Unit,
    onNavigateToPlomeria: () -> Unit,
    onNavigateToElectricidad: () -> Unit,
    onNavigateToRefrigeracion: () -> Unit,
    onNavigateToCerrajeria: () -> Unit,
    onNavigateToFumigacion: () -> Unit,
    onNavigateToPintura: () -> Unit,
    onLogout: () -> Unit,
    onDrawerClose: () -> Unit
) {
    // Each entry closes the drawer before navigating
    @Composable
    fun entry(label: String, icon: ImageVector, onClick: () -> Unit) {
        // selected is always false, so no row is ever highlighted as the current screen.
        NavigationDrawerItem(
            label = { Text(label) },
            icon = { Icon(icon, contentDescription = null, tint = PrimaryBlue) },
            selected = false,
            onClick = { onDrawerClose(); onClick() },
            modifier = Modifier.padding(horizontal = 12.dp)
        )
    }

    ModalDrawerSheet {
        // The column scrolls so the last rows stay reachable on short screens.
        Column(Modifier.verticalScroll(rememberScrollState())) {
            Text(
                text = "Henri",
                modifier = Modifier.padding(24.dp),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                color = PrimaryBlue
            )
            entry("Mi perfil", Icons.Default.Person, onNavigateToProfile)
            entry("Mi billetera", Icons.Default.AccountBalanceWallet, onNavigateToWallet)
            HorizontalDivider(Modifier.padding(vertical = 8.dp))
            Text("Servicios", Modifier.padding(horizontal = 24.dp, vertical = 8.dp), fontWeight = FontWeight.Bold)
            // Each pair ties a label to its callback. The list order is the order on screen, and
            // the label doubles as the icon lookup key.
            listOf(
                "Limpieza" to onNavigateToLimpieza,
                "Plomería" to onNavigateToPlomeria,
                "Electricidad" to onNavigateToElectricidad,
                "Refrigeración" to onNavigateToRefrigeracion,
                "Cerrajería" to onNavigateToCerrajeria,
                "Fumigación" to onNavigateToFumigacion,
                "Pintura" to onNavigateToPintura
            ).forEach { (name, onClick) -> entry(name, getServiceIcon(name), onClick) }
            HorizontalDivider(Modifier.padding(vertical = 8.dp))
            entry("Configuración", Icons.Default.Settings, onNavigateToSettings)
            entry("Ayuda", Icons.AutoMirrored.Filled.Help, onNavigateToHelp)
            // Sign-out also goes through the helper, so the drawer closes before onLogout runs.
            entry("Cerrar sesión", Icons.AutoMirrored.Filled.ExitToApp, onLogout)
        }
    }
}
