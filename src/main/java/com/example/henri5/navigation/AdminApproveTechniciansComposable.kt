/*
 * Presents the admin technician-approval screen as a navigation destination.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.AdminApproveTechniciansScreen

class AdminApproveTechniciansComposable(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        AdminApproveTechniciansScreen(navController)
    }
}
