/*
 * Shows incoming job requests for the logged-in technician, read from the shared auth view model.
 * Choosing a request pushes a job_request_details route whose last path segment is that request's
 * id.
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

internal class TechnicianJobRequestsDestination(
    private val sharedAuthViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val currentUser by sharedAuthViewModel.currentUser.collectAsState()
        // Nothing is composed while no user is signed in. Only the first listed service is passed
        // on, or an empty string when the list is empty.
        currentUser?.let { technicianUser ->
            TechnicianJobRequestsScreen(
                technicianId = technicianUser.id,
                technicianName = technicianUser.name,
                serviceType = technicianUser.services.firstOrNull().orEmpty(),
                onNavigateBack = { navController.popBackStack() },
                onNavigateToRequestDetails = { requestId: String ->
                    navController.navigate("job_request_details/$requestId")
                }
            )
        }
    }
}
