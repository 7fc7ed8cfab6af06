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
        // This also serves as onBack below, so back from Profile pushes Home as a new entry rather
        // than popping.
        val onNavigateHomeLambda: () -> Unit = { navController.navigate(Screen.Home.route) }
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
