/*
 * Reads the chosen category, service and price from the back stack entry's arguments and passes
 * them, with the shared AuthViewModel, to CreateJobRequestScreen.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.henri5.ui.screens.CreateJobRequestScreen
import com.example.henri5.ui.viewmodels.AuthViewModel

/**
 * Route: Crear solicitud con el AuthViewModel compartido.
 */
internal class CreateJobRequestRoute(
    private val navController: NavHostController,
    private val sharedAuthViewModel: AuthViewModel
) {
    @Composable
    fun Content(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // If there are no arguments or no such key, the value is an empty string, so the screen
        // never gets null text.
        val category = backStackEntry.arguments?.getString("category") ?: ""
        val service = backStackEntry.arguments?.getString("service") ?: ""
        // The price is stored as a Float and widened to Double here; with no arguments it becomes
        // 0.0.
        val price = backStackEntry.arguments?.getFloat("price")?.toDouble() ?: 0.0

        // After a request is created, "main" is pushed on top of the stack rather than popping
        // back to the previous screen.
        CreateJobRequestScreen(
            serviceCategory = category,
            serviceName = service,
            servicePrice = price,
            onNavigateBack = { navController.popBackStack() },
            onRequestCreated = {
                navController.navigate("main")
            },
            authViewModel = sharedAuthViewModel
        )
    }
}
