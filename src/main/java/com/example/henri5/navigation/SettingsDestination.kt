/*
 * Renders the settings screen for its route and passes the NavHostController through, so the
 * screen drives its own navigation.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.SettingsScreen

class SettingsDestination(
    private val navController: NavHostController
) {
    /**
     * Needs an AnimatedContentScope receiver.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        SettingsScreen(navController = navController)
    }
}
