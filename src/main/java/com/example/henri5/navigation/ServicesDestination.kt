/*
 * Shows the services list, starting from the category passed in the navigation arguments, and
 * sends a chosen service to the shared detail route.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.ServicesScreen

/**
 * Destino para la pantalla de servicios.
 */
class ServicesDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Obtener categoría de los argumentos de navegación, con valor por defecto "Todos"
        val category = entry.arguments?.getString("category") ?: "Todos"
        
        // Callbacks de navegación
        val onNavigateToServiceDetail = remember(navController) {
            { serviceName: String ->
                val encodedServiceName = java.net.URLEncoder.encode(serviceName, "UTF-8")
                // The first segment is always "general" and only the encoded name varies; for
                // example, "Pintura interior" leads to "service_detail/general/Pintura+interior".
                navController.navigate("service_detail/general/$encodedServiceName")
            }
        }
        val onNavigateBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        
        ServicesScreen(
            onNavigateToServiceDetail = onNavigateToServiceDetail,
            onNavigateBack = onNavigateBack,
            initialCategory = category
        )
    }
}
