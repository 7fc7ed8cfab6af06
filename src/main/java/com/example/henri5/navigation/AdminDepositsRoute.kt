/*
 * Presents the admin deposits screen as a navigation destination, rendering AdminDepositsScreen
 * and routing its back action to the NavHostController given at construction.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.henri5.ui.screens.AdminDepositsScreen

/**
 * Route: Gestionar depósitos (admin)
 */
internal class AdminDepositsRoute(
    private val navController: NavHostController
) {
    @Composable
    fun Content(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Going back pops this entry, so the previous destination shows again.
        AdminDepositsScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
