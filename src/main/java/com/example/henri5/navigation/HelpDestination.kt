/*
 * Renders the help screen for its route and hands it the NavHostController, so the screen handles
 * its own navigation.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.HelpScreen

class HelpDestination(
    private val navController: NavHostController
) {
    /**
     * Can only be called with an AnimatedContentScope receiver.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        HelpScreen(navController = navController)
    }
}
