package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.TechnicianDashboardScreen
import com.example.henri5.ui.viewmodels.AuthViewModel

/**
 * Builds the technician dashboard; logout goes through the AuthViewModel passed in here.
 */
internal class TechnicianDashboardDestination(
    private val navController: NavHostController,
    private val sharedAuthViewModel: AuthViewModel
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Each callback but logout pushes a new entry on the back stack. Four routes are literal
        // strings, while login and profile come from Screen.
        TechnicianDashboardScreen(
            onNavigateToRequests = { navController.navigate("technician_requests") },
            onNavigateToJobHistory = { navController.navigate("technician_job_history") },
            onNavigateToWallet = { navController.navigate("technician_wallet") },
            onNavigateToSettings = { navController.navigate("technician_settings") },
            onLogout = {
                sharedAuthViewModel.logout()
                // Clearing the back stack keeps Back on the login from returning to the dashboard
                navController.navigate(Screen.Login.route) { popUpTo(0) { inclusive = true } }
            },
            onNavigateToProfile = {
                navController.navigate(Screen.TechnicianProfile.route)
            }
        )
    }
}
