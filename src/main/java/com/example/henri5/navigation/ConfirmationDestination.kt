/*
 * Supplies the confirmation destination's content: it reads serviceName and servicePrice from the
 * back stack entry's arguments, adds fixed date, time and address strings, and passes all five to
 * ConfirmationScreen with callbacks for going home or back.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.ConfirmationScreen

/**
 * An absent argument yields an empty string rather than a failure; going home navigates to the
 * home route without popping earlier entries, while back uses navigateUp.
 */
internal fun confirmationDestination(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val serviceName = backStackEntry.arguments?.getString("serviceName") ?: ""
    val servicePrice = backStackEntry.arguments?.getString("servicePrice") ?: ""
    // Valores fijos de fecha, hora y dirección
    val bookingDate = "15/01/2024"
    val bookingTime = "09:00"
    val address = "Av. Principal, Caracas"

    ConfirmationScreen(
        serviceName = serviceName,
        servicePrice = servicePrice,
        bookingDate = bookingDate,
        bookingTime = bookingTime,
        address = address,
        onGoHome = {
            navController.navigate(Screen.Home.route)
        },
        onBack = { navController.navigateUp() }
    )
}
