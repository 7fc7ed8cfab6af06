/*
 * Wires the wallet screen's callbacks to NavHostController calls and gives the screen the
 * AuthViewModel from the constructor; back goes up one level with navigateUp, and every other
 * callback pushes a route.
 */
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
    
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Each navigate call adds a fresh entry even if that route is already on the stack,
        // because no launchSingleTop option is set.
        WalletScreen(
            onBack = { navController.navigateUp() },
            onNavigateHome = { navController.navigate(Screen.Home.route) },
            onNavigatePendingServices = { navController.navigate(Screen.PendingServices.route) },
            onNavigateProfile = { navController.navigate(Screen.Profile.route) },
            onRequestDeposit = { navController.navigate(Screen.RequestDeposit.route) },
            authViewModel = sharedAuthViewModel
        )
    }
}
