/*
 * Shows the deposit request screen with the shared AuthViewModel and two remembered callbacks.
 * Back pops the current entry, and a completed request opens the wallet.
 */
package com.example.henri5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.henri5.ui.screens.RequestDepositScreen
import com.example.henri5.ui.viewmodels.AuthViewModel

/**
 * Destino para la pantalla de solicitud de depósito.
 */
class RequestDepositDestination(
    private val navController: NavHostController,
    private val sharedAuthViewModel: AuthViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Callbacks de navegación
        val onNavigateBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        // This pushes Wallet on top of the deposit screen instead of popping it, so back from the
        // wallet returns here.
        val onNavigateToWallet = remember(navController) { { navController.navigate(Screen.Wallet.route) } }
        
        RequestDepositScreen(
            onNavigateBack = onNavigateBack,
            onDepositRequested = onNavigateToWallet,
            authViewModel = sharedAuthViewModel
        )
    }
}
