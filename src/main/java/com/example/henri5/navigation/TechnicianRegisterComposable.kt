/*
 * Shows the technician registration screen and maps its callbacks to route changes.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.TechnicianRegisterScreen
import com.example.henri5.ui.viewmodels.AuthViewModel

class TechnicianRegisterComposable(
    private val navController: NavHostController,
    private val sharedAuthViewModel: AuthViewModel
) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        TechnicianRegisterScreen(
            onNavigateToPending = {
                navController.navigate(Screen.TechnicianDashboard.route) 
            },
            onNavigateToTerms = { navController.navigate("technician_terms") },
            viewModel = sharedAuthViewModel
        )
    }
}
