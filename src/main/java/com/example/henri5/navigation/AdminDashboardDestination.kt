/*
 * Shows the admin dashboard screen for its navigation route and turns each of its button callbacks
 * into a call on the shared NavHostController.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.AdminDashboardScreen

@Composable
fun AnimatedContentScope.AdminDashboardDestination(navController: NavHostController, it: NavBackStackEntry) {
    // Each callback is wrapped in remember keyed on navController, so recomposition reuses the
    // same lambda and it is rebuilt only when a different controller is passed in.
    AdminDashboardScreen(
        navController,
        onAdminUsers = remember(navController) { { navController.navigate(Screen.AdminUsers.route) } },
        onAdminServices = remember(navController) { { navController.navigate(Screen.AdminServices.route) } },
        onAdminReports = remember(navController) { { navController.navigate(Screen.AdminReports.route) } },
        onBack = remember(navController) { { navController.popBackStack() } }
    )
}
