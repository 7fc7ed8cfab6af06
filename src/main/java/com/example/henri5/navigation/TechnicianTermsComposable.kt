/*
 * Shows the technician terms screen; back and accept both pop one entry, returning to whatever
 * screen pushed it.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.TechnicianTermsScreen

class TechnicianTermsComposable(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        TechnicianTermsScreen(
            onBackClick = { navController.popBackStack() },
            onAcceptAndContinue = { navController.popBackStack() }
        )
    }
}
