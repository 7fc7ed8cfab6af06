/*
 * Shows the admin users screen for its route, where going back pops the top entry off the
 * controller's back stack.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.AdminUsersScreen

@Composable
fun AnimatedContentScope.AdminUsersDestination(navController: NavHostController, it: NavBackStackEntry) {
    // Keying remember on navController keeps one stable back callback across recompositions.
    AdminUsersScreen(onBack = remember(navController) { { navController.popBackStack() } })
}
