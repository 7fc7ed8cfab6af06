package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.ProfileScreen
import com.example.henri5.ui.viewmodels.AuthViewModel

class ProfileDestination(
    private val navController: NavHostController,
    private val sharedAuthViewModel: AuthViewModel
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // This also serves as onBack below; it pops Profile, returning to the home it was opened
        // from instead of pushing a new Home entry.
        val onNavigateHomeLambda: () -> Unit = { navController.popBackStack() }
        val onNavigateWalletLambda: () -> Unit = { navController.navigate(Screen.Wallet.route) }
        val onNavigatePendingServicesLambda: () -> Unit =
            { navController.navigate(Screen.PendingServices.route) }

        // The AuthViewModel given at construction is passed through unchanged; this class never
        // creates one.
        ProfileScreen(
            navController = navController,
            onBack = onNavigateHomeLambda,
            onNavigateWallet = onNavigateWalletLambda,
            onNavigatePendingServices = onNavigatePendingServicesLambda,
            sharedAuthViewModel = sharedAuthViewModel
        )
    }
}
