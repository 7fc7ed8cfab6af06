/*
 * Hosts the technician services screen and turns its back action into a pop of the shared
 * navigation stack.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.TechnicianServicesScreen

class NavGraphTechnicianServicesDestination(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // The screen gets no arguments from the route or back-stack entry, only the back callback.
        TechnicianServicesScreen(
            onBackClick = {
                navController.popBackStack()
            }
        )
    }
}
