/*
 * Shows the service history screen and passes it the NavHostController and the AuthViewModel from
 * the constructor, so navigation and account state both come from the caller.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.ServiceHistoryScreen
import com.example.henri5.ui.viewmodels.AuthViewModel

class ServiceHistoryDestination(
    private val navController: NavHostController,
    private val sharedAuthViewModel: AuthViewModel
) {
    /**
     * Extension on AnimatedContentScope, so it runs from animated navigation content.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        ServiceHistoryScreen(navController = navController, authViewModel = sharedAuthViewModel)
    }
}
