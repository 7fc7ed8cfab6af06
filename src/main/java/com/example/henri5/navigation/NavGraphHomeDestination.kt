/*
 * Maps each action on the home screen to a navigation call on the shared controller, and reads the
 * signed-in user's name from the shared auth view model for the greeting. Most actions push a
 * fixed route from Screen, while the seven category shortcuts reuse the services route with a
 * category query argument. Service detail builds its path from two encoded IDs. Logout is the only
 * action that changes auth state: it clears the session, then resets navigation to the login
 * screen.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.HomeScreen
import com.example.henri5.ui.viewmodels.AuthViewModel
import java.net.URLEncoder

/**
 * Holds only references to the controller and view model. The host that shows this destination
 * owns both, so every destination wired to the same instances sees the same signed-in user.
 */
class NavGraphHomeDestination(
    private val sharedAuthViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    /**
     * Written as an extension on AnimatedContentScope so it can be called from inside a navigation
     * composable block.
     */
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Collected, so a sign-in or sign-out recomposes the greeting; falls back to "Usuario"
        // when nobody is signed in.
        val userName = sharedAuthViewModel.currentUser.collectAsState().value?.name ?: "Usuario"

        // Category routes append the literal Spanish name after "?category=", so the services
        // screen must match these exact spellings, accents included. Service detail IDs go through
        // URLEncoder first, which turns "a b/c" into "a+b%2Fc"; the slash cannot split the path
        // into extra segments. On logout, the session is cleared before navigating. popUpTo(0)
        // with inclusive = true removes the existing entries, so Back from Login does not reopen
        // Home.
        HomeScreen(
            onNavigateToServices = {
                navController.navigate(Screen.Services.route)
            },
            onNavigateToWallet = {
                navController.navigate(Screen.Wallet.route)
            },
            onNavigateToProfile = {
                navController.navigate(Screen.Profile.route)
            },
            onNavigateToSettings = {
                navController.navigate(Screen.Settings.route)
            },
            onNavigateToHelp = {
                navController.navigate(Screen.Help.route)
            },
            onNavigateToLimpieza = {
                navController.navigate("${Screen.Services.route}?category=Limpieza")
            },
            onNavigateToPlomeria = {
                navController.navigate("${Screen.Services.route}?category=Plomería")
            },
            onNavigateToElectricidad = {
                navController.navigate("${Screen.Services.route}?category=Electricidad")
            },
            onNavigateToRefrigeracion = {
                navController.navigate("${Screen.Services.route}?category=Refrigeración")
            },
            onNavigateToCerrajeria = {
                navController.navigate("${Screen.Services.route}?category=Cerrajería")
            },
            onNavigateToFumigacion = {
                navController.navigate("${Screen.Services.route}?category=Fumigación")
            },
            onNavigateToPintura = {
                navController.navigate("${Screen.Services.route}?category=Pintura")
            },
            onNavigateToPendingServices = {
                navController.navigate(Screen.PendingServices.route)
            },
            onNavigateToServiceDetail = { serviceId, subServiceId ->
                val encodedServiceId = URLEncoder.encode(serviceId, "UTF-8")
                val encodedSubServiceId = URLEncoder.encode(subServiceId, "UTF-8")
                navController.navigate("service_detail/$encodedServiceId/$encodedSubServiceId")
            },
            onLogout = {
                sharedAuthViewModel.logout()
                navController.navigate(Screen.Login.route) { popUpTo(0) { inclusive = true } }
            },
            onNavigateToTechnician = {
                navController.navigate("technician_login")
            },
            userName = userName
        )
    }
}
