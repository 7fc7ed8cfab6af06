/*
 * Composes the home screen for the current user and gives it navigation callbacks built from one
 * NavHostController. The user is collected from the shared AuthViewModel as state, so a change of
 * user recomposes the screen with the new name. Each callback is remembered with the controller as
 * its key, so HomeScreen receives the same lambda instances across recompositions until the
 * controller changes. Logout calls logout on the view model first, then goes to login with
 * popUpTo(0) inclusive, which removes every earlier entry from the back stack.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.HomeScreen
import com.example.henri5.ui.viewmodels.AuthViewModel

/**
 * Destino de navegación para la pantalla principal (Home).
 * Encapsula la lógica de composición de HomeScreen y la navegación hacia otras pantallas.
 */
class HomeDestination(
    private val sharedAuthViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    
    /**
     * The scope and entry parameters are not read here; the signature matches the other
     * destination classes in this package, so each one can be invoked the same way.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Obtener datos del usuario actual; collectAsState recompone al cambiar de usuario
        val currentUser = sharedAuthViewModel.currentUser.collectAsState().value
        // When currentUser is null, or its name is null, the screen shows the fallback "Usuario"
        // instead.
        val userName = currentUser?.name ?: "Usuario" 
        
        // Definir callbacks de navegación, recordados mientras no cambie el navController
        val navigateToServices = remember(navController) { { navController.navigate(Screen.Services.route) } }
        // Each of these plain callbacks pushes its route on top of home, so pressing back from
        // that screen returns here.
        val navigateToWallet = remember(navController) { { navController.navigate(Screen.Wallet.route) } }
        val navigateToProfile = remember(navController) { { navController.navigate(Screen.Profile.route) } }
        val navigateToSettings = remember(navController) { { navController.navigate(Screen.Settings.route) } }
        val navigateToHelp = remember(navController) { { navController.navigate(Screen.Help.route) } }
        
        // Callbacks para categorías específicas de servicios
        val navigateToCleaning = remember(navController) { { navController.navigate("${Screen.Services.route}?category=Limpieza") } }
        val navigateToPlumbing = remember(navController) { { navController.navigate("${Screen.Services.route}?category=Plomería") } }
        val navigateToElectricity = remember(navController) { { navController.navigate("${Screen.Services.route}?category=Electricidad") } }
        val navigateToRefrigeration = remember(navController) { { navController.navigate("${Screen.Services.route}?category=Refrigeración") } }
        val navigateToLocksmith = remember(navController) { { navController.navigate("${Screen.Services.route}?category=Cerrajería") } }
        val navigateToFumigation = remember(navController) { { navController.navigate("${Screen.Services.route}?category=Fumigación") } }
        val navigateToPainting = remember(navController) { { navController.navigate("${Screen.Services.route}?category=Pintura") } }
        
        // Callback para pantalla de servicios pendientes
        val navigateToPendingServices = remember(navController) { { navController.navigate(Screen.PendingServices.route) } }
        
        // Callback de navegación para detalles de servicio específico con ruta parametrizada
        val navigateToServiceDetail = remember(navController) {
            { serviceId: String, subServiceId: String ->
                val encodedServiceId = java.net.URLEncoder.encode(serviceId, "UTF-8")
                // URLEncoder keeps a slash or other reserved character in an id from adding path
                // segments; for example, "a/b" becomes "a%2Fb", and a space becomes "+".
                val encodedSubServiceId = java.net.URLEncoder.encode(subServiceId, "UTF-8")
                // This is a literal route string rather than a Screen route, so it must keep the
                // same two-segment shape that ServicesDestination also builds with "general" as
                // its first segment.
                navController.navigate(
                    "service_detail/$encodedServiceId/$encodedSubServiceId"
                )
            }
        }
        
        // Callbacks de autenticación
        val navigateToLogin = remember(navController) { { navController.navigate(Screen.Login.route) { popUpTo(0) { inclusive = true } } } }
        // Unlike the user login above, this pops nothing, so back from technician login returns to
        // home.
        val navigateToTechnicianLogin = remember(navController) { { navController.navigate("technician_login") } }
        
        // Pantalla principal con todos los callbacks configurados
        HomeScreen(
            onNavigateToServices = navigateToServices,
            onNavigateToWallet = navigateToWallet,
            onNavigateToProfile = navigateToProfile,
            onNavigateToSettings = navigateToSettings,
            onNavigateToHelp = navigateToHelp,
            onNavigateToLimpieza = navigateToCleaning,
            onNavigateToPlomeria = navigateToPlumbing,
            onNavigateToElectricidad = navigateToElectricity,
            onNavigateToRefrigeracion = navigateToRefrigeration,
            onNavigateToCerrajeria = navigateToLocksmith,
            onNavigateToFumigacion = navigateToFumigation,
            onNavigateToPintura = navigateToPainting,
            onNavigateToPendingServices = navigateToPendingServices,
            onNavigateToServiceDetail = navigateToServiceDetail,
            onLogout = { sharedAuthViewModel.logout(); navigateToLogin() },
            onNavigateToTechnician = navigateToTechnicianLogin,
            userName = userName
        )
    }
}
