/*
 * Gives the technician profile screen the nav controller itself, so that screen does its own
 * navigation instead of receiving callbacks as the other destinations here do.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.TechnicianProfileScreen

internal class TechnicianProfileDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        TechnicianProfileScreen(navController = navController)
    }
}
