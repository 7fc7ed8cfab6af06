/*
 * Wraps the navigation graph in the Material theme and opens a route handed in at launch, but only
 * once the user is signed in and past the login screen. The route waits in saved state until those
 * conditions hold, and is then cleared and navigated to a single time.
 */
package com.example.henri5

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.example.henri5.navigation.NavGraph
import com.example.henri5.navigation.Screen
import com.example.henri5.ui.viewmodels.AuthViewModel

/**
 * [navigateTo] is the route a tapped notification names ("navigate_to"); it opens once a signed-in
 * user's first screen is open.
 */
@Composable
fun HenriApp(navigateTo: String? = null) {
    MaterialTheme {
        val navController = rememberNavController()
        NavGraph(navController = navController)
        // Each recomposition reads the latest sign-in flag, so the effect below sees the change as
        // soon as the user signs in.
        val isAuthenticated by viewModel<AuthViewModel>().isAuthenticated.collectAsState()
        val entry by navController.currentBackStackEntryAsState()
        // Kept with rememberSaveable, so after recreation a route already cleared stays null and
        // is not opened a second time.
        var pendingRoute by rememberSaveable { mutableStateOf(navigateTo) }
        // Reruns whenever the back stack entry or the sign-in state changes, so it keeps checking
        // until all three conditions hold.
        LaunchedEffect(entry, isAuthenticated) {
            val route = pendingRoute ?: return@LaunchedEffect
            if (isAuthenticated && entry != null && entry?.destination?.route != Screen.Login.route) {
                // Cleared before navigating, so the rerun caused by the new back stack entry finds
                // nothing left to open.
                pendingRoute = null
                navController.navigate(route)
            }
        }
    }
}
