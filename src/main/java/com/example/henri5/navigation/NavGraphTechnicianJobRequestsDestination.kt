/*
 * Shows the technician's job requests for whoever is signed in, taking the technician's ID, name
 * and service from the shared auth view model. Back and request-detail navigation go through the
 * shared controller.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.TechnicianJobRequestsScreen
import com.example.henri5.ui.viewmodels.AuthViewModel

class NavGraphTechnicianJobRequestsDestination(
    private val sharedAuthViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val currentUser by sharedAuthViewModel.currentUser.collectAsState()
        // Copying the delegated state into a local val lets the null check below smart-cast it. A
        // delegated property cannot be smart-cast.
        val user = currentUser

        // With no signed-in user nothing is drawn; a later login recomposes this and shows the
        // screen.
        if (user != null) {
            // Only the first of the user's services is passed as the service type.
            TechnicianJobRequestsScreen(
                technicianId = user.id,
                technicianName = user.name,
                serviceType = user.services.firstOrNull() ?: "",
                onNavigateBack = {
                    navController.popBackStack()
                },
                onNavigateToRequestDetails = { requestId ->
                    navController.navigate("job_request_details/$requestId")
                }
            )
        }
    }
}
