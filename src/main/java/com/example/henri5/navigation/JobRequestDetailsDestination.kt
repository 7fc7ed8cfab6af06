/*
 * Renders the job request details screen for the route's requestId and fills in the technician's
 * id and name from the shared auth view model's current user. Every callback, whether back,
 * accept, reject, tracking or dashboard, ignores its arguments and pops one entry off the back
 * stack, so each outcome returns to the previous screen.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.JobRequestDetailsScreen
import com.example.henri5.ui.viewmodels.AuthViewModel

internal class JobRequestDetailsDestination(
    private val navController: NavHostController,
    private val sharedAuthViewModel: AuthViewModel
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Collecting the user as state recomposes the screen when it changes. A null user passes
        // empty strings for the technician id and name.
        val currentUser by sharedAuthViewModel.currentUser.collectAsState()
        // Missing "requestId" argument falls back to an empty id
        backStackEntry.arguments?.getString("requestId").orEmpty().let { requestId ->
            JobRequestDetailsScreen(
                requestId = requestId,
                technicianId = currentUser?.id.orEmpty(),
                technicianName = currentUser?.name.orEmpty(),
                onNavigateBack = { navController.popBackStack() },
                onRequestAccepted = { _: String, _: String, _: String ->
                    navController.popBackStack()
                },
                onRequestRejected = { _: String, _: String ->
                    navController.popBackStack()
                },
                onNavigateToTracking = { _: String ->
                    navController.popBackStack()
                },
                onNavigateToProviderDashboard = { _: String ->
                    navController.popBackStack()
                }
            )
        }
    }
}
