package com.example.henri5.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.example.henri5.ui.screens.SimpleLoginScreen
import com.example.henri5.ui.viewmodels.AuthViewModel

@Composable
fun NavGraph(navController: NavHostController) {
    // Called outside NavHost, so this ViewModel belongs to the enclosing ViewModelStoreOwner, not
    // to any back stack entry. Every destination below gets this one instance, and its state
    // survives navigating between screens.
    val sharedAuthViewModel: AuthViewModel = viewModel()

    NavHost(
        navController = navController,
        startDestination = Screen.Login.route
    ) {
        // Authentication Screens
        composable(Screen.Login.route) {
            SimpleLoginScreen(navController = navController, viewModel = sharedAuthViewModel)
        }
        
        composable(Screen.TechnicianRegister.route) {
            // The bound method reference always calls the shared instance, never a per-screen
            // ViewModel.
            TechnicianRegisterScreen(navController, sharedAuthViewModel::handleTechnicianRegistration)
        }

        composable("main") {
            MainContainerScreen(
                mainNavController = navController,
                authViewModel = sharedAuthViewModel
            )
        }

        // Bottom Navigation Screens
        composable(Screen.Home.route) {
            com.example.henri5.ui.screens.HomeScreen(navController = navController, authViewModel = sharedAuthViewModel)
        }
        
        composable(
            route = Screen.Services.route + "?category={category}",
            arguments = listOf(navArgument("category") { defaultValue = "Todos" })
        ) {
            ServicesScreen(navController = navController)
        }

        // Both path segments are required for this route to match. The "" fallbacks only cover a
        // null argument bundle.
        composable("service_detail/{serviceId}/{subServiceId}") { backStackEntry ->
            val serviceId = backStackEntry.arguments?.getString("serviceId") ?: ""
            val subServiceId = backStackEntry.arguments?.getString("subServiceId") ?: ""
            ServiceDetailScreen(
                navController = navController,
                serviceId = serviceId,
                subServiceId = subServiceId
            )
        }
        
        composable(route = "${Screen.Booking.route}/{serviceName}") { backStackEntry ->
            val serviceName = backStackEntry.arguments?.getString("serviceName") ?: "Servicio"
            BookingScreen(navController = navController, serviceName = serviceName)
        }

        composable("${Screen.Confirmation.route}/{serviceName}/{servicePrice}") { backStackEntry ->
            val serviceName = backStackEntry.arguments?.getString("serviceName")?.replace("+", " ") ?: ""
            // The price stays a String and is passed on unparsed. The "0.0" fallback applies only
            // when the argument bundle is null.
            val servicePrice = backStackEntry.arguments?.getString("servicePrice") ?: "0.0"
            ConfirmationScreen(
                serviceName = serviceName,
                servicePrice = servicePrice,
                onContinue = { navController.navigate(Screen.Wallet.route) },
                onBackToHome = { navController.navigate(Screen.Home.route) }
            )
        }

        composable(Screen.Wallet.route) {
            WalletScreen(navController = navController)
        }
        
        composable(Screen.PendingServices.route) {
            PendingServicesScreen(navController = navController)
        }

        composable(Screen.Profile.route) {
            ProfileScreen(
                onPasswordChange = sharedAuthViewModel::changePassword,
                onLogout = sharedAuthViewModel::logout,
                onLoadServiceHistory = sharedAuthViewModel::loadServiceHistory,
                navController = navController,
                authViewModel = sharedAuthViewModel
            )
        }

        // Additional Screens
        composable(Screen.Settings.route) {
            // Back here just pops this entry and returns to whichever screen opened it.
            SettingsScreen({ navController.popBackStack() })
        }
        
        composable(Screen.Help.route) {
            HelpScreen({ navController.popBackStack() })
        }
        
        composable(Screen.ServiceHistory.route) {
            ServiceHistoryScreen(
                onNavigateBack = { navController.popBackStack() }
            )
        }
        
        // Admin Screens
        composable(Screen.AdminDashboard.route) {
            AdminDashboardScreen(navController = navController)
        }

        composable(Screen.AdminUsers.route) {
            AdminDashboardScreen(navController = navController)
        }
        
        composable(Screen.AdminServices.route) {
            AdminDashboardScreen(navController = navController)
        }
        
        composable(Screen.AdminReports.route) {
            AdminDashboardScreen(navController = navController)
        }
        
        // Technician Screens
        composable(Screen.TechnicianServices.route) {
            TechnicianServicesScreen(navController = navController)
        }

        composable(Screen.TechnicianRequests.route) {
            TechnicianJobRequestsScreen(navController = navController, authViewModel = sharedAuthViewModel)
        }

        composable(Screen.TechnicianProfile.route) {
            TechnicianProfileScreen(navController = navController)
        }

        // Technician Dashboard
        composable(Screen.TechnicianDashboard.route) {
            TechnicianDashboardScreen(navController = navController, authViewModel = sharedAuthViewModel)
        }
        
        // Technician Job Requests
        composable("technician_requests") {
            TechnicianJobRequestsScreen(navController = navController, authViewModel = sharedAuthViewModel)
        }
        
        // Job Details for Technicians
        composable("job_request_details/{requestId}") { backStackEntry ->
            val requestId = backStackEntry.arguments?.getString("requestId") ?: ""
            JobRequestDetailsScreenNew(
                requestId = requestId,
                navController = navController
            )
        }
        
        // Job History
        composable("technician_job_history") {
            TechnicianJobHistoryScreen(navController = navController)
        }
        
        // Terms and Conditions Screen
        composable("terms_and_conditions") {
            TermsAndConditionsScreen(navController = navController)
        }
        
        // Technician Terms and Conditions Screen
        composable("technician_terms") {
            TechnicianTermsScreen(navController = navController)
        }
        
        // Client Terms and Conditions Screen
        composable("client_terms") {
            ClientTermsScreen(navController = navController)
        }
        
        // Client Register Screen
        composable("client_register") { backStackEntry ->
            ClientRegisterScreen(
                navController = navController,
                onRegisterSuccess = {
                    navController.navigate(Screen.Home.route) {
                        // Clears Login and everything pushed above it, including this register
                        // screen. Back from Home then leaves the graph instead of returning to the
                        // login or register forms.
                        popUpTo(Screen.Login.route) { inclusive = true }
                    }
                },
                authViewModel = sharedAuthViewModel
            )
        }
        
        // Admin Approve Technicians Screen
        composable("admin_approve_technicians") {
            TechnicianApprovalScreen(navController = navController)
        }
        
        // Admin Refunds Screen
        composable("admin_refunds") {
            RefundManagementScreen(navController = navController)
        }
        
        // Admin Wallet Top-Up Screen
        composable("admin_wallet_topup") {
            AdminWalletTopupScreen(navController = navController)
        }
        
        // Admin Deposits Screen
        composable("admin_deposits") {
            AdminDepositsScreen(navController = navController)
        }
        
        // Admin Price Management Screen
        composable("admin_prices") {
            AdminPriceManagementScreen(navController = navController)
        }
        
        // Job Creation
        composable(
            route = Screen.CreateJobRequest.route,
            arguments = listOf(
                navArgument("category") { type = NavType.StringType },
                navArgument("service") { type = NavType.StringType },
                navArgument("price") { type = NavType.FloatType }
            )
        ) { backStackEntry ->
            val category = backStackEntry.arguments?.getString("category") ?: ""
            val service = backStackEntry.arguments?.getString("service") ?: ""
            // Bundle.getFloat already returns 0f for a missing key, so the elvis fallback only
            // covers a null bundle.
            val price = backStackEntry.arguments?.getFloat("price") ?: 0.0f
            
            // Float to Double widening keeps the float's rounding error. For example, 19.99f
            // becomes 19.989999771118164, not 19.99.
            com.example.henri5.ui.screens.CreateJobRequestScreenEnhanced(
                navController = navController,
                authViewModel = sharedAuthViewModel,
                preSelectedCategory = category,
                preSelectedService = service,
                preSelectedPrice = price.toDouble()
            )
        }
        
        // Request Deposit Screen
        composable(Screen.RequestDeposit.route) {
            com.example.henri5.ui.screens.RequestDepositScreen(
                navController = navController
            )
        }
    }
}
