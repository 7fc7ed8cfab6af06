/*
 * Supplies the service-detail destination's content: both path arguments are URL-decoded, the
 * decoded sub-service id is shown as the service type, and booking maps it to a main category by
 * substring match before navigating to the job-request route with a fixed price.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.ServiceDetailScreen
import java.net.URLDecoder

internal fun serviceDetailDestination(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val serviceId = backStackEntry.arguments?.getString("serviceId") ?: ""
    val subServiceId = backStackEntry.arguments?.getString("subServiceId") ?: ""

    val serviceIdDecoded = try {
        // URLDecoder also turns "+" into a space; on a malformed escape such as a stray "%" it
        // throws, and the raw argument is kept instead.
        URLDecoder.decode(serviceId, "UTF-8")
    } catch (e: Exception) {
        serviceId
    }

    val subServiceIdDecoded = try {
        URLDecoder.decode(subServiceId, "UTF-8")
    } catch (e: Exception) {
        subServiceId
    }

    ServiceDetailScreen(
        serviceType = subServiceIdDecoded,
        onBookService = {
            val precioAproximado = 3000.0  // Precio fijo
            // La categoría se deduce del nombre del subservicio
            val categoriaPrincipal = when {
                // Checks run top to bottom and the first match wins, so "Limpieza de Pintura" maps
                // to Limpieza; matching is case-sensitive, and an id containing none of these
                // falls to Otros.
                subServiceIdDecoded.contains("Limpieza") -> "Limpieza"
                subServiceIdDecoded.contains("Plomería") -> "Plomería"
                subServiceIdDecoded.contains("Electricidad") -> "Electricidad"
                subServiceIdDecoded.contains("Refrigeración") -> "Refrigeración"
                subServiceIdDecoded.contains("Cerrajería") -> "Cerrajería"
                subServiceIdDecoded.contains("Fumigación") -> "Fumigación"
                subServiceIdDecoded.contains("Pintura") -> "Pintura"
                else -> "Otros"
            }
            navController.navigate(Screen.CreateJobRequest.createRoute(categoriaPrincipal, subServiceIdDecoded, precioAproximado))
        },
        onBack = { navController.navigateUp() }
    )
}
