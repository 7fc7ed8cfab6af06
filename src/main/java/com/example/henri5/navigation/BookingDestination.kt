/*
 * Supplies the booking destination's content: the serviceName argument and a fixed price go to
 * BookingScreen, and confirming navigates to the confirmation route with both values appended as
 * path segments.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.BookingScreen

/**
 * A missing argument becomes an empty name; for a name X, confirming builds "confirmation/X/3000
 * Bs.", and back leaves through navigateUp.
 */
internal fun bookingDestination(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val serviceName = backStackEntry.arguments?.getString("serviceName") ?: ""
    val servicePrice = "3000 Bs."  // Precio fijo

    BookingScreen(
        serviceName = serviceName,
        servicePrice = servicePrice,
        onConfirm = {
            navController.navigate(
                Screen.Confirmation.route + "/$serviceName/$servicePrice"
            )
        },
        onBack = { navController.navigateUp() }
    )
}
