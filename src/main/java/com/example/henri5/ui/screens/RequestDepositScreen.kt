/*
 * Shows a wallet top-up form for a mobile payment request. It reads the signed-in user from
 * AuthViewModel and the loading and error state from WalletViewModel. The five form fields and the
 * success-dialog flag are kept as local state here and passed, with their setters, to
 * RequestDepositContent inside a Scaffold. When the content sets the dialog flag to true, a
 * summary dialog appears and a timer starts that calls onDepositRequested. The payment method is
 * fixed to PAGO_MOVIL.
 */
package com.example.henri5.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.henri5.data.model.PaymentMethod
import com.example.henri5.ui.viewmodels.AuthViewModel
import com.example.henri5.ui.viewmodels.WalletViewModel
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RequestDepositScreen(
    onNavigateBack: () -> Unit,
    onDepositRequested: () -> Unit,
    authViewModel: AuthViewModel = viewModel(),
    walletViewModel: WalletViewModel = viewModel()
) {
    // collectAsState turns each flow into Compose state, so a new user, loading flag or error
    // recomposes the screen.
    val currentUser by authViewModel.currentUser.collectAsState()
    val isLoading by walletViewModel.isLoading.collectAsState()
    val error by walletViewModel.error.collectAsState()

    // The gradient runs from y = 0 to y = 1200 px, and points below 1200 px keep the last colour.
    val gradientBackground = Brush.verticalGradient(
        0.0f to PrimaryBlue,
        0.5f to Color(0xFF3B82F6),
        1.0f to Color(0xFF1E40AF),
        startY = 0.0f,
        endY = 1200.0f
    )

    // remember keeps these values across recompositions but not across configuration changes,
    // because it is not rememberSaveable.
    var amount by remember { mutableStateOf("") }
    var reference by remember { mutableStateOf("") }
    var phoneNumber by remember { mutableStateOf("") }
    var sourceBank by remember { mutableStateOf("") }
    var cedula by remember { mutableStateOf("") }
    var showSuccessDialog by remember { mutableStateOf(false) }
    // There is no selector, and the dialog text also names Pago Móvil directly.
    val selectedPaymentMethod = PaymentMethod.PAGO_MOVIL

    // Keyed on Unit, this runs only on the first composition. If currentUser is still null then,
    // wallet data is not loaded, and a user who arrives later does not start it again.
    LaunchedEffect(Unit) {
        currentUser?.let { walletViewModel.loadWalletData(it.id) }
    }

    // Leave the screen shortly after the success dialog appears
    LaunchedEffect(showSuccessDialog) {
        // Aceptar sets showSuccessDialog back to false, which cancels the pending delay; it calls
        // onDepositRequested itself, so the screen is left either way.
        if (showSuccessDialog) {
            // The 2-second delay gives the user time to read the summary before the screen is
            // left.
            delay(2000)
            onDepositRequested()
        }
    }

    // The white title and icon on a transparent bar rely on a dark background drawn behind them.
    // paddingValues is passed on so the content can clear the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Recargar Billetera", fontWeight = FontWeight.Bold, color = Color.White) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Volver",
                            tint = Color.White
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
            )
        }
    ) { paddingValues ->
        RequestDepositContent(
            gradientBackground = gradientBackground,
            currentUser = currentUser,
            walletViewModel = walletViewModel,
            amount = amount,
            onAmountChange = { amount = it },
            reference = reference,
            onReferenceChange = { reference = it },
            phoneNumber = phoneNumber,
            onPhoneNumberChange = { phoneNumber = it },
            sourceBank = sourceBank,
            onSourceBankChange = { sourceBank = it },
            cedula = cedula,
            onCedulaChange = { cedula = it },
            onShowSuccessDialogChange = { showSuccessDialog = it },
            isLoading = isLoading,
            selectedPaymentMethod = selectedPaymentMethod,
            error = error,
            paddingValues = paddingValues
        )
    }

    // The dialog reads the field values at composition time, so it shows exactly what was
    // submitted as long as the fields are not cleared.
    if (showSuccessDialog) {
        // onDismissRequest does nothing, so tapping outside the dialog or pressing back does not
        // close it. Only Aceptar or the timer leaves the screen.
        AlertDialog(
            onDismissRequest = { },
            confirmButton = {
                TextButton(onClick = { showSuccessDialog = false; onDepositRequested() }) {
                    Text("Aceptar")
                }
            },
            title = { Text("Recarga enviada") },
            text = {
                Text("Tu solicitud de recarga ha sido enviada exitosamente.\n\nMonto: Bs. $amount\nMétodo: Pago Móvil\nReferencia: $reference\nTeléfono: $phoneNumber\nBanco origen: $sourceBank\nCédula: $cedula\n\nRealiza el pago y espera la confirmación.")
            }
        )
    }
}
