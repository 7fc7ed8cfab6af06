package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.JobRequestDetailsScreen

/**
 * Opened from the requests list through "job_request_details/$requestId". The id is read back from
 * the route arguments.
 */
internal class JobRequestDetailsDestination(
    private val navController: NavHostController
) {
    /**
     * Every outcome callback ignores its values and pops back to the previous entry, usually the
     * requests list.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Missing "requestId" argument falls back to an empty id
        backStackEntry.arguments?.getString("requestId").orEmpty().let { requestId ->
            JobRequestDetailsScreen(
                requestId = requestId,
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
