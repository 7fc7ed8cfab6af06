package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.WalletScreen
import com.example.henri5.ui.viewmodels.AuthViewModel

/**
 * Wallet Screen destination.
 */
class WalletDestination(
    private val navController: NavHostController,
    private val sharedAuthViewModel: AuthViewModel
) {
    
    /**
     * The operator invoke lets an instance be called like a function inside a navigation
     * composable block, whose content lambda runs with an AnimatedContentScope receiver.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val onBackLambda: () -> Unit = { navController.navigateUp() }
        // Each navigate call pushes a new back-stack entry for the route; only onBack pops, via
        // navigateUp.
        val onNavigateHomeLambda: () -> Unit = { navController.navigate(Screen.Home.route) }
        val onNavigatePendingServicesLambda: () -> Unit = { navController.navigate(Screen.PendingServices.route) }
        val onNavigateProfileLambda: () -> Unit = { navController.navigate(Screen.Profile.route) }
        val onRequestDepositLambda: () -> Unit = { navController.navigate(Screen.RequestDeposit.route) }
        
        WalletScreen(
            onBack = onBackLambda,
            onNavigateHome = onNavigateHomeLambda,
            onNavigatePendingServices = onNavigatePendingServicesLambda,
            onNavigateProfile = onNavigateProfileLambda,
            onRequestDeposit = onRequestDepositLambda,
            authViewModel = sharedAuthViewModel
        )
    }
}
