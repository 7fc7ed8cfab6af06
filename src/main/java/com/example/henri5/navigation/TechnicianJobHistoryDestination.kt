/*
 * Wraps the technician job history screen as a navigation destination that the host calls through
 * invoke with its scope and back stack entry.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.TechnicianJobHistoryScreen

internal class TechnicianJobHistoryDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Back removes only this entry and returns to whichever screen pushed it.
        TechnicianJobHistoryScreen(
            onNavigateBack = { navController.popBackStack() },
            onJobClick = { }
        )
    }
}
