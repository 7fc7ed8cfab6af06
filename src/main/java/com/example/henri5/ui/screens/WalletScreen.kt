/*
 * Shows the signed-in user's wallet: a balance card with a top-up button, a tab card, and below it
 * either the transaction list or a Pago Móvil top-up card. The user comes from AuthViewModel and
 * the wallet data from WalletViewModel, both collected as Compose state. Whenever the user
 * changes, the wallet is reloaded for that user's id. The selected tab is local state handed to
 * the tab content, and the list below switches on its value. Navigation and top-up requests are
 * passed to the caller through callbacks.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.henri5.data.model.TransactionStatus
import com.example.henri5.ui.components.HenriBottomNavigation
import com.example.henri5.ui.viewmodels.AuthViewModel
import com.example.henri5.ui.viewmodels.WalletViewModel

@Composable
fun WalletScreen(
    onBack: () -> Unit,
    onNavigateHome: () -> Unit,
    onNavigatePendingServices: () -> Unit,
    onNavigateProfile: () -> Unit,
    onRequestDeposit: () -> Unit,
    authViewModel: AuthViewModel,
    walletViewModel: WalletViewModel = viewModel()
) {
    // Both flows are collected as state, so a new user or a new wallet state recomposes the
    // screen.
    val currentUser by authViewModel.currentUser.collectAsState()
    val walletState by walletViewModel.state.collectAsState()
    // The tab index starts at 0, the transaction list. remember keeps it across recompositions but
    // not across configuration changes or leaving the screen.
    val selectedTab = remember { mutableStateOf(0) }

    // Keyed on currentUser, this runs on first composition and again each time the user object
    // changes, cancelling any earlier run. A null user loads nothing, so the wallet state keeps
    // whatever it held before.
    LaunchedEffect(currentUser) {
        currentUser?.let { walletViewModel.loadWalletData(it.id) }
    }

    // The wallet route is marked as current and its own navigation action does nothing, since the
    // user is already on this screen.
    Scaffold(
        topBar = {
            HenriTopBar(onBack) { Text("Mi Billetera", fontWeight = FontWeight.Bold) }
        },
        bottomBar = {
            HenriBottomNavigation(
                currentRoute = "wallet",
                onNavigateToHome = onNavigateHome,
                onNavigateToWallet = {},
                onNavigateToPendingServices = onNavigatePendingServices,
                onNavigateToProfile = onNavigateProfile
            )
        }
    ) { paddingValues ->
        LazyColumn(
            Modifier
                .fillMaxSize()
                .background(Color(0xFFF3F4F6))
                .padding(paddingValues)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Saldo
            item {
                Card(
                    Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(Color(0xFF1E3A8A))
                ) {
                    Column(Modifier.padding(24.dp)) {
                        Text("Saldo disponible", color = Color.White.copy(0.8f), fontSize = 14.sp)
                        // Formatted with two decimals in the default locale. For example, a
                        // balance of 12.5 shows as Bs. 12.50, or 12,50 where the locale uses a
                        // decimal comma.
                        Text(
                            "Bs. ${"%.2f".format(walletState.balance)}",
                            color = Color.White,
                            fontSize = 32.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.height(16.dp))
                        // The top-up is handed to the caller through onRequestDeposit. This screen
                        // never changes the balance itself; the figure above changes only when
                        // walletState does.
                        Button(
                            onClick = onRequestDeposit,
                            colors = ButtonDefaults.buttonColors(containerColor = Color.White)
                        ) {
                            Text("Recargar Billetera", color = Color(0xFF1E3A8A))
                        }
                    }
                }
            }
            // Pestañas
            item {
                Card(
                    Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(Color.White)
                ) {
                    // The tab content receives the same MutableState that the list below reads,
                    // and is invoked with this item's LazyItemScope.
                    WalletScreenTabsContent(selectedTab)(this)
                }
            }
            // Index 0 shows the transactions; any other value shows the Pago Móvil card.
            if (selectedTab.value == 0) {
                // With an empty list this message is the only item, because items() over an empty
                // list adds nothing.
                if (walletState.transactions.isEmpty()) {
                    item { Text("No tienes transacciones.", color = Color(0xFF6B7280)) }
                }
                items(walletState.transactions) { transaction ->
                    Card(
                        Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(Color.White)
                    ) {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(Modifier.weight(1f)) {
                                Text(transaction.description, fontWeight = FontWeight.SemiBold, color = Color(0xFF1F2937))
                                // Only the first ten characters of createdAt are shown; a shorter
                                // string is shown whole.
                                Text(transaction.createdAt.take(10), fontSize = 12.sp, color = Color(0xFF6B7280))
                                // The when has no else branch and covers each status, so adding a
                                // new status value stops compilation until it gets a label here.
                                // Every status is drawn in the same amber colour.
                                Text(
                                    when (transaction.status) {
                                        TransactionStatus.PENDING -> "Pendiente"
                                        TransactionStatus.COMPLETED -> "Completada"
                                        TransactionStatus.CANCELLED -> "Cancelada"
                                    },
                                    fontSize = 12.sp,
                                    color = Color(0xFFF59E0B)
                                )
                            }
                            // The amount uses the same two-decimal, default-locale format as the
                            // balance.
                            Text(
                                "Bs. ${"%.2f".format(transaction.amount)}",
                                fontWeight = FontWeight.Bold,
                                color = Color(0xFF10B981)
                            )
                        }
                    }
                }
            } else {
                // This card is static content with no click action.
                item {
                    Card(
                        Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(Color.White)
                    ) {
                        Column(Modifier.padding(16.dp)) {
                            Text("Pago Móvil", fontWeight = FontWeight.SemiBold, color = Color(0xFF1F2937))
                            Text("Recarga tu billetera con Pago Móvil", fontSize = 14.sp, color = Color(0xFF6B7280))
                        }
                    }
                }
            }
        }
    }
}
