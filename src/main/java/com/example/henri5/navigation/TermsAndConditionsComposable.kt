/*
 * Presents the general terms screen as a navigation destination; unlike the client and technician
 * terms wrappers, it hands over the controller instead of callbacks.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.TermsAndConditionsScreen

class TermsAndConditionsComposable(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        TermsAndConditionsScreen(navController)
    }
}
