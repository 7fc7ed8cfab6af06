/*
 * Shows the client registration screen and maps its login, success and terms callbacks to route
 * changes.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.ClientRegisterScreen
import com.example.henri5.ui.viewmodels.AuthViewModel

class ClientRegisterComposable(
    private val navController: NavHostController,
    private val sharedAuthViewModel: AuthViewModel
) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        ClientRegisterScreen(
            onNavigateToLogin = { navController.navigate(Screen.Login.route) },
            onRegistrationSuccess = { navController.navigate("main") },
            onNavigateToTerms = { navController.navigate("client_terms") },
            viewModel = sharedAuthViewModel
        )
    }
}
