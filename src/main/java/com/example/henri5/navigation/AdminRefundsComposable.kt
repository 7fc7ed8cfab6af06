/*
 * Presents the admin refunds screen as a navigation destination.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.AdminRefundsScreen

class AdminRefundsComposable(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // The screen receives the controller itself, so its route changes are made inside the
        // screen, not here.
        AdminRefundsScreen(navController)
    }
}
