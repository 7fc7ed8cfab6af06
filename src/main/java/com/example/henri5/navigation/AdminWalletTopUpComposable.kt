/*
 * Presents the admin wallet top-up screen as a navigation destination.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.AdminWalletTopUpScreen

class AdminWalletTopUpComposable(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // No callbacks are built here, unlike the register wrappers; the screen gets the
        // controller directly.
        AdminWalletTopUpScreen(navController)
    }
}
