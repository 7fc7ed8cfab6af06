/*
 * Turns the pending-services screen's callbacks into NavHostController calls and gives the screen
 * the AuthViewModel passed to the constructor.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.PendingServicesScreen
import com.example.henri5.ui.viewmodels.AuthViewModel

class PendingServicesDestination(
    private val navController: NavHostController,
    private val sharedAuthViewModel: AuthViewModel
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Back uses navigateUp to return to the previous entry, while Home, Wallet and Profile
        // each call navigate, which pushes a new back-stack entry on every tap with default
        // options.
        PendingServicesScreen(
            onNavigateBack = { navController.navigateUp() },
            onNavigateToHome = { navController.navigate(Screen.Home.route) },
            onNavigateToWallet = { navController.navigate(Screen.Wallet.route) },
            onNavigateToProfile = { navController.navigate(Screen.Profile.route) },
            authViewModel = sharedAuthViewModel
        )
    }
}
