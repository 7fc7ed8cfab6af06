package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.henri5.data.model.PaymentMethod
import com.example.henri5.data.model.User
import com.example.henri5.ui.viewmodels.WalletViewModel

// Formulario de recarga: monto y datos del Pago Móvil
@Composable
fun RequestDepositContent(
    gradientBackground: Brush,
    currentUser: User?,
    walletViewModel: WalletViewModel,
    amount: String,
    onAmountChange: (String) -> Unit,
    reference: String,
    onReferenceChange: (String) -> Unit,
    phoneNumber: String,
    onPhoneNumberChange: (String) -> Unit,
    sourceBank: String,
    onSourceBankChange: (String) -> Unit,
    cedula: String,
    onCedulaChange: (String) -> Unit,
    onShowSuccessDialogChange: (Boolean) -> Unit,
    isLoading: Boolean,
    selectedPaymentMethod: PaymentMethod,
    error: String?,
    paddingValues: PaddingValues
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(gradientBackground)
            .padding(paddingValues)
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        Card(
            Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(Color.White)
        ) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("Pago Móvil", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = PrimaryBlue)
                OutlinedTextField(
                    value = amount,
                    onValueChange = onAmountChange,
                    label = { Text("Monto (Bs.)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = reference,
                    onValueChange = onReferenceChange,
                    label = { Text("Referencia") },
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = phoneNumber,
                    onValueChange = onPhoneNumberChange,
                    label = { Text("Teléfono") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = sourceBank,
                    onValueChange = onSourceBankChange,
                    label = { Text("Banco origen") },
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = cedula,
                    onValueChange = onCedulaChange,
                    label = { Text("Cédula") },
                    modifier = Modifier.fillMaxWidth()
                )
                error?.let { Text(it, color = Color(0xFFEF4444), fontSize = 14.sp) }
                Button(
                    onClick = {
                        val value = amount.toDoubleOrNull()
                        if (currentUser != null && value != null) {
                            walletViewModel.requestDeposit(currentUser.id, value, selectedPaymentMethod.name, reference)
                            onShowSuccessDialogChange(true)
                        }
                    },
                    enabled = amount.isNotEmpty() && reference.isNotEmpty() && !isLoading,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669))
                ) {
                    Text("Enviar Solicitud")
                }
            }
        }
    }
}
