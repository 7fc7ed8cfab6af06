/*
 * Builds the profile screen for its route, giving it both the NavHostController and callbacks that
 * open Wallet or Pending Services, along with the AuthViewModel passed to the constructor.
 */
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
        ProfileScreen(
            navController = navController,
            // Pops Profile, returning to the home it was opened from instead of pushing a new Home
            // entry.
            onBack = { navController.popBackStack() },
            onNavigateWallet = { navController.navigate(Screen.Wallet.route) },
            onNavigatePendingServices = { navController.navigate(Screen.PendingServices.route) },
            sharedAuthViewModel = sharedAuthViewModel
        )
    }
}
