/*
 * Defines the app's navigation routes as objects of one sealed class, so each destination has a
 * single route constant and a when over Screen can be exhaustive. Most routes are bare names;
 * ServiceDetail and CreateJobRequest hold patterns with brace placeholders, and their createRoute
 * helpers fill those placeholders to give a concrete route to navigate to.
 */
package com.example.henri5.navigation

import android.net.Uri

sealed class Screen(val route: String) {
    object Login : Screen("login")
    object Register : Screen("register")
    object TechnicianRegister : Screen("technician_register")
    object Home : Screen("home")
    object Services : Screen("services")
    /**
     * createRoute inserts both ids without encoding, so ("a", "b") gives "service_detail/a/b"; the
     * detail destination URL-decodes each segment and keeps the raw value if decoding fails.
     */
    object ServiceDetail : Screen("service_detail/{serviceId}/{subServiceId}") {
        fun createRoute(serviceId: String, subServiceId: String) = 
            "service_detail/$serviceId/$subServiceId"
    }
    object Booking : Screen("booking")
    /**
     * The booking destination appends the service name and price to this bare route, and the
     * confirmation destination reads them back as serviceName and servicePrice.
     */
    object Confirmation : Screen("confirmation")
    object Wallet : Screen("wallet")
    object Profile : Screen("profile")
    object Help : Screen("help")
    object Settings : Screen("settings")
    object TechnicianDashboard : Screen("technician_dashboard")
    object TechnicianRequests : Screen("technician_requests")
    object TechnicianServices : Screen("technician_services")
    object TechnicianProfile : Screen("technician_profile")
    object RequestDeposit : Screen("request_deposit")
    object PendingRequests : Screen("pending_requests")
    object ServiceHistory : Screen("service_history")
    object CreateJobRequest : Screen("create_job_request/{category}/{service}/{price}") {
        /**
         * The price comes from Double.toString, so 3000.0 gives
         * "create_job_request/Limpieza/X/3000.0". Category and service are encoded, so a "/" in a
         * name stays in its segment; the destination's arguments come back decoded.
         */
        fun createRoute(category: String, service: String, price: Double) =
            "create_job_request/${Uri.encode(category)}/${Uri.encode(service)}/$price"
    }
    
    // Admin screens
    object AdminDashboard : Screen("admin_dashboard")
    object AdminUsers : Screen("admin_users")
    object AdminServices : Screen("admin_services")
    object AdminReports : Screen("admin_reports")
    object PendingServices : Screen("pending_services")
}
