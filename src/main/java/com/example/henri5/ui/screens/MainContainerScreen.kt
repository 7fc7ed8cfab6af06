/*
 * Draws the home content by calling HomeDestination with the auth view model and the main
 * controller, then invoking the result with this AnimatedContentScope and the current back stack
 * entry.
 */
package com.example.henri5.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.example.henri5.navigation.HomeDestination
import com.example.henri5.ui.viewmodels.AuthViewModel

/**
 * Home of the signed-in client ("main"), composed like the home route.
 */
@Composable
fun AnimatedContentScope.MainContainerScreen(
    mainNavController: NavHostController,
    authViewModel: AuthViewModel
) {
    // While the controller has no current entry, the function returns early and draws nothing.
    val entry = mainNavController.currentBackStackEntry ?: return
    HomeDestination(authViewModel, mainNavController)(this, entry)
}
