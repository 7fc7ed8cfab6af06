/*
 * Shows the client terms screen and returns to the previous back stack entry whether the user goes
 * back or accepts.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.ClientTermsScreen

class ClientTermsComposable(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        ClientTermsScreen(
            onBackClick = { navController.popBackStack() },
            onAcceptAndContinue = { navController.popBackStack() }
        )
    }
}
