/*
 * Builds the app's navigation graph: one NavHost maps each route string to a screen or destination
 * wrapper and opens on the login route. A single AuthViewModel is created once at this level and
 * passed to every destination that takes authentication state, so login, registration, client and
 * technician screens all share one instance. Destinations are invoked in several shapes (direct
 * screen calls, wrappers applied with with(...) { invoke(it) }, wrappers called with the lambda's
 * receiver scope and back stack entry, and route objects exposing Content), but each one receives
 * the same NavHostController. Route placeholders are filled from the navigated route and reach the
 * destination through the back stack entry.
 */
package com.example.henri5.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.example.henri5.ui.screens.MainContainerScreen
import com.example.henri5.ui.screens.SimpleLoginScreen
import com.example.henri5.ui.screens.TechnicianSettingsScreen
import com.example.henri5.ui.screens.TechnicianWalletScreen
import com.example.henri5.ui.viewmodels.AuthViewModel

@Composable
fun NavGraph(navController: NavHostController) {
    // viewModel() is called here, outside any composable{} block, so it is scoped to the owner in
    // effect at this call site rather than to a back stack entry; the same instance survives
    // moving between destinations.
    val sharedAuthViewModel: AuthViewModel = viewModel()

    // The back stack starts at Screen.Login.route, so popping past the first screen reached from
    // login returns there.
    NavHost(
        navController = navController,
        startDestination = Screen.Login.route
    ) {
        // Authentication Screens
        composable(Screen.Login.route) {
            SimpleLoginScreen(navController = navController, authViewModel = sharedAuthViewModel)
        }
        
        composable(Screen.TechnicianRegister.route) {
            // with(...) makes the wrapper the receiver, and invoke(it) hands it the current
            // NavBackStackEntry.
            with(TechnicianRegisterComposable(navController, sharedAuthViewModel)) { invoke(it) }
        }

        composable("technician_login") {
            // Renders the same login screen and view model as Screen.Login, so both routes share
            // login state.
            SimpleLoginScreen(navController = navController, authViewModel = sharedAuthViewModel)
        }

        composable("main") {
            // The top-level controller is passed as mainNavController, so navigation done through
            // that parameter acts on this graph's back stack.
            MainContainerScreen(
                mainNavController = navController,
                authViewModel = sharedAuthViewModel
            )
        }

        // Bottom Navigation Screens
        composable(Screen.Home.route) {
            // this is the composable lambda's receiver scope and it is the back stack entry; both
            // are forwarded to the wrapper.
            HomeDestination(sharedAuthViewModel, navController)(this, it)
        }
        
        composable(
            route = Screen.Services.route + "?category={category}",
            arguments = listOf(navArgument("category") { defaultValue = "Todos" })
        ) {
            ServicesDestination(navController)(this, it)
        }

        composable("service_detail/{serviceId}/{subServiceId}") {
            // Neither placeholder is declared with navArgument, so both are required and arrive as
            // strings.
            serviceDetailDestination(navController)(this, it)
        }
        
        composable(route = "${Screen.Booking.route}/{serviceName}") {
            bookingDestination(navController)(this, it)
        }

        composable("${Screen.Confirmation.route}/{serviceName}/{servicePrice}") {
            // servicePrice has no declared type, so a route such as .../Corte/25.5 delivers "25.5"
            // as a string.
            confirmationDestination(navController)(this, it)
        }

        composable(Screen.Wallet.route) {
            with(WalletDestination(navController, sharedAuthViewModel)) { invoke(it) }
        }
        
        composable(Screen.PendingServices.route) {
            with(PendingServicesDestination(navController, sharedAuthViewModel)) { invoke(it) }
        }

        composable(Screen.Profile.route) {
            with(ProfileDestination(navController, sharedAuthViewModel)) { invoke(it) }
        }

        // Additional Screens
        composable(Screen.Settings.route) {
            with(SettingsDestination(navController)) { invoke(it) }
        }
        
        composable(Screen.Help.route) {
            with(HelpDestination(navController)) { invoke(it) }
        }
        
        composable(Screen.ServiceHistory.route) {
            with(ServiceHistoryDestination(navController, sharedAuthViewModel)) { invoke(it) }
        }
        
        // Admin Screens
        composable(Screen.AdminDashboard.route) {
            // Admin destinations get only the controller and entry, not the shared AuthViewModel.
            AdminDashboardDestination(navController, it)
        }

        composable(Screen.AdminUsers.route) {
            AdminUsersDestination(navController, it)
        }
        
        composable(Screen.AdminServices.route) {
            AdminServicesDestination(navController, it)
        }
        
        composable(Screen.AdminReports.route) {
            AdminReportsDestination(navController, it)
        }
        
        // Technician Screens
        composable(Screen.TechnicianServices.route) {
            with(NavGraphTechnicianServicesDestination(navController)) { invoke(it) }
        }

        composable(Screen.TechnicianRequests.route) {
            TechnicianJobRequestsDestination(sharedAuthViewModel, navController)(this, it)
        }

        composable(Screen.TechnicianProfile.route) {
            TechnicianProfileDestination(navController)(this, it)
        }

        // Technician Dashboard
        composable(Screen.TechnicianDashboard.route) {
            TechnicianDashboardDestination(navController, sharedAuthViewModel)(this, it)
        }
        
        composable("technician_wallet") {
            // Called directly with no back stack entry or view model.
            TechnicianWalletScreen(navController = navController)
        }

        composable("technician_settings") {
            // Going back pops exactly one entry off the shared back stack.
            TechnicianSettingsScreen(navController = navController, onNavigateBack = { navController.popBackStack() })
        }

        // Job Details for Technicians
        composable("job_request_details/{requestId}") {
            // requestId is read from the path segment as a string, and the shared view model gives
            // the details screen the signed-in technician's state.
            JobRequestDetailsDestination(navController, sharedAuthViewModel)(this, it)
        }
        
        // Job History
        composable("technician_job_history") {
            TechnicianJobHistoryDestination(navController)(this, it)
        }
        
        // Terms and Conditions Screen
        composable("terms_and_conditions") {
            with(TermsAndConditionsComposable(navController)) { invoke(it) }
        }
        
        // Technician Terms and Conditions Screen
        composable("technician_terms") {
            with(TechnicianTermsComposable(navController)) { invoke(it) }
        }
        
        // Client Terms and Conditions Screen
        composable("client_terms") {
            with(ClientTermsComposable(navController)) { invoke(it) }
        }
        
        // Client Register Screen
        composable("client_register") {
            // Registration shares the same AuthViewModel as login, so state set while registering
            // is visible on the login screen.
            with(ClientRegisterComposable(navController, sharedAuthViewModel)) { invoke(it) }
        }
        
        // Admin Approve Technicians Screen
        composable("admin_approve_technicians") {
            with(AdminApproveTechniciansComposable(navController)) { invoke(it) }
        }
        
        // Admin Refunds Screen
        composable("admin_refunds") {
            with(AdminRefundsComposable(navController)) { invoke(it) }
        }
        
        // Admin Wallet Top-Up Screen
        composable("admin_wallet_topup") {
            with(AdminWalletTopUpComposable(navController)) { invoke(it) }
        }
        
        // Admin Deposits Screen
        composable("admin_deposits") {
            // Route objects expose Content, which takes the receiver scope and entry just like the
            // callable wrappers.
            AdminDepositsRoute(navController).Content(this, it)
        }
        
        // Admin Price Management Screen
        composable("admin_prices") {
            AdminPricesRoute(navController).Content(this, it)
        }
        
        // Job Creation
        composable(
            route = Screen.CreateJobRequest.route,
            arguments = listOf(
                navArgument("category") { type = NavType.StringType },
                navArgument("service") { type = NavType.StringType },
                navArgument("price") { type = NavType.FloatType }
            )
        ) {
            // The declared types make price parse as a Float from its route segment while category
            // and service stay strings.
            CreateJobRequestRoute(navController, sharedAuthViewModel).Content(this, it)
        }
        
        // Request Deposit Screen
        composable(Screen.RequestDeposit.route) {
            // Receives the shared AuthViewModel alongside the controller.
            RequestDepositDestination(navController, sharedAuthViewModel)(this, it)
        }
    }
}
