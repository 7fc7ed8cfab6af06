/*
 * Builds a phone-number login screen in Compose that reads sign-in progress from AuthViewModel and
 * leaves the screen once the user is authenticated. SimpleLoginScreen keeps the typed phone, the
 * typed code and the terms-dialog flag as local state, and hands them with change callbacks to
 * PhoneStep and OtpStep, which call the view model to send or verify a code. The view model's
 * authState, isLoading, error and isAuthenticated flows are collected, so each emission recomposes
 * the list. The code step and the error card appear only when their state allows it. The terms
 * dialog routes to separate client and technician terms screens.
 */
package com.example.henri5.ui.screens

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.henri5.R
import com.example.henri5.ui.viewmodels.AuthViewModel

/**
 * Entry composable for the "login" route; the popUpTo calls below depend on that route name
 * matching the one this screen is registered under.
 */
@Composable
fun SimpleLoginScreen(
    navController: NavController,
    authViewModel: AuthViewModel
) {
    // Passed down because PhoneStep casts it to Activity when sending the code, so this screen
    // must be hosted where LocalContext is an Activity.
    val context = LocalContext.current
    // phone and otp are hoisted here so that OtpStep's "change number" action can reset the phone
    // field owned by PhoneStep; remember keeps them across recompositions but not across
    // configuration changes.
    var phone by remember { mutableStateOf("") }
    var otp by remember { mutableStateOf("") }
    var showTermsDialog by remember { mutableStateOf(false) }
    
    // collectAsState turns each view-model flow into Compose state, so any emission recomposes
    // only the readers below.
    val authState by authViewModel.authState.collectAsState()
    val isLoading by authViewModel.isLoading.collectAsState()
    val error by authViewModel.error.collectAsState()
    val isAuthenticated by authViewModel.isAuthenticated.collectAsState()

    // Si ya está autenticado, ir al dashboard correspondiente al userType
    LaunchedEffect(isAuthenticated) {
        // The effect is keyed on isAuthenticated, so it reruns only when that value flips; a
        // false-to-true change triggers one navigation.
        if (isAuthenticated) {
            // A missing user or user type falls back to "CLIENTE". For example, userType "TECNICO"
            // opens technician_dashboard, while "CLIENTE", any other string or a null user opens
            // main; popUpTo with inclusive removes login from the back stack so Back does not
            // return here.
            val userType = authViewModel.currentUser.value?.userType ?: "CLIENTE"
            when (userType) {
                "TECNICO" -> navController.navigate("technician_dashboard") { popUpTo("login") { inclusive = true } }
                else -> navController.navigate("main") { popUpTo("login") { inclusive = true } }
            }
        }
    }

    val backgroundGradient = Brush.verticalGradient(
        0.0f to Color(0xFF1E3A8A),
        0.5f to Color(0xFF3B82F6),
        1.0f to Color(0xFF1E40AF),
        startY = 0f,
        endY = 1200f
    )

    // Contenedor principal con imagen de fondo
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Imagen de fondo
        Image(
            painter = painterResource(id = R.drawable.login_background),
            contentDescription = "Fondo de login",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Overlay con gradiente para mejorar legibilidad
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        0.0f to Color(0xFF1E3A8A).copy(alpha = 0.7f),
                        0.5f to Color(0xFF3B82F6).copy(alpha = 0.7f),
                        1.0f to Color(0xFF1E40AF).copy(alpha = 0.7f),
                        startY = 0f,
                        endY = 1200f // Ajusta según la altura de tu pantalla
                    )
                )
        )
        // Columna principal con padding
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This first item is always present: 68dp of top space in total, the title and the
            // phone step, which stays visible even after a code has been sent.
            item {
                Spacer(modifier = Modifier.height(48.dp))
                Spacer(modifier = Modifier.height(20.dp))
                LoginTitleSection()
                Spacer(modifier = Modifier.height(48.dp))
                PhoneStep(
                    context = context,
                    authViewModel = authViewModel,
                    phone = phone,
                    onPhoneChange = { phone = it },
                    isLoading = isLoading,
                    navController = navController,
                    onShowTermsDialog = { showTermsDialog = it }
                )
            }
            // The spacer and the code step are separate items with the same condition, so both
            // appear together only once the view model reports that a code was sent.
            if (authState.codeSent) {
                item { Spacer(modifier = Modifier.height(24.dp)) }
            }
            if (authState.codeSent) {
                item {
                    OtpStep(
                        authViewModel = authViewModel,
                        context = context,
                        otp = otp,
                        onOtpChange = { otp = it },
                        isLoading = isLoading,
                        onPhoneChange = { phone = it }
                    )
                }
            }
            // The error card is shown while error is non-null, below both steps; it disappears
            // only when the view model clears error.
            if (error != null) {
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                    ErrorItem(error)
                }
            }
            // Bottom spacer so the last item can scroll clear of the 24dp padded edge.
            item { Spacer(modifier = Modifier.height(48.dp)) }
        }
        // Diálogo de términos y condiciones
                if (showTermsDialog) {
            // Dismissing by tapping outside or pressing Back only hides the dialog; the buttons
            // below also hide it before navigating, so it is closed when the user comes back.
            AlertDialog(
                onDismissRequest = { showTermsDialog = false },
                title = { TermsDialogTitle() },
                text = { TermsDialogText() },
                confirmButton = {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Opens the client terms route; the flag is cleared first so the dialog
                        // does not reappear on return.
                        Button(
                            onClick = { 
                                showTermsDialog = false
                                navController.navigate("client_terms")
                            },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1E3A8A))
                        ) { Text("Términos para clientes") }
                        Spacer(modifier = Modifier.height(8.dp))
                        // Same pattern as the client button, for the technician terms route.
                        Button(
                            onClick = { 
                                showTermsDialog = false
                                navController.navigate("technician_terms")
                            },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669))
                        ) { Text("Términos para técnicos") }
                        // Closes without navigating, matching onDismissRequest.
                        TextButton(onClick = { showTermsDialog = false }) {
                            Text("Cerrar")
                        }
                    }
                }
            )
        }
    }
}

/**
 * Static header with the 96dp logo and the app name and tagline in white over the dark overlay.
 */
@Composable
fun LoginTitleSection() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = painterResource(id = R.drawable.ic_henri_logo),
            contentDescription = "Logo de Henri",
            modifier = Modifier.size(96.dp)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text("Henri", color = Color.White, fontSize = 36.sp, fontWeight = FontWeight.Bold)
        Text("Servicios técnicos a domicilio", color = Color.White.copy(alpha = 0.8f), fontSize = 16.sp)
    }
}

/**
 * Shared colours for both text fields so they stay readable on the blue overlay; it is composable
 * because OutlinedTextFieldDefaults.colors reads the current theme.
 */
@Composable
internal fun loginFieldColors() = OutlinedTextFieldDefaults.colors(
    focusedTextColor = Color.White,
    unfocusedTextColor = Color.White,
    focusedBorderColor = Color.White,
    unfocusedBorderColor = Color.White.copy(alpha = 0.6f),
    focusedLabelColor = Color.White,
    unfocusedLabelColor = Color.White.copy(alpha = 0.8f)
)

/**
 * Stateless step: the phone value comes from the parent and edits are reported through
 * onPhoneChange, so the parent decides what is kept.
 */
@Composable
fun PhoneStep(
    context: Context,
    authViewModel: AuthViewModel,
    phone: String,
    onPhoneChange: (String) -> Unit,
    isLoading: Boolean,
    navController: NavController,
    onShowTermsDialog: (Boolean) -> Unit
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Input is not filtered or formatted here; the text is passed to sendVerificationCode
        // exactly as typed, and the Phone keyboard type only changes the on-screen keyboard.
        OutlinedTextField(
            value = phone,
            onValueChange = onPhoneChange,
            label = { Text("Número de teléfono") },
            placeholder = { Text("4121234567") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            colors = loginFieldColors(),
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Without a number there is nothing to send, so the button stays disabled.
        Button(
            onClick = { authViewModel.sendVerificationCode(phone, context as Activity) },
            enabled = !isLoading && phone.isNotBlank(),
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669))
        ) {
            // While isLoading is true the label is replaced by a 20dp spinner, and the same flag
            // disables the button, which prevents a second send during a request.
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White)
            } else {
                Text("Enviar código")
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // Guest and demo-technician entry only call the view model; any navigation afterwards
        // comes from the isAuthenticated effect in SimpleLoginScreen.
        TextButton(onClick = { authViewModel.loginAsGuest() }) {
            Text("Entrar como invitado", color = Color.White)
        }
        TextButton(onClick = { authViewModel.loginAsTechnician() }) {
            Text("Entrar como técnico (demo)", color = Color.White)
        }
        // Registration routes are opened directly and keep login on the back stack.
        TextButton(onClick = { navController.navigate("client_register") }) {
            Text("Registrarse como cliente", color = Color.White)
        }
        TextButton(onClick = { navController.navigate("technician_register") }) {
            Text("Registrarse como técnico", color = Color.White)
        }
        // Only raises the parent's dialog flag; the dialog itself is drawn by SimpleLoginScreen
        // outside the list.
        TextButton(onClick = { onShowTermsDialog(true) }) {
            Text("Términos y condiciones", color = Color.White, fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * Stateless code-entry step shown after a code was sent; the code text and its changes belong to
 * the parent.
 */
@Composable
fun OtpStep(
    authViewModel: AuthViewModel,
    context: Context,
    otp: String,
    onOtpChange: (String) -> Unit,
    isLoading: Boolean,
    onPhoneChange: (String) -> Unit
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The prompt mentions six digits, but nothing here checks the length.
        Text("Ingresa el código de 6 dígitos que te enviamos", color = Color.White, fontSize = 14.sp)
        Spacer(modifier = Modifier.height(8.dp))
        // The Number keyboard restricts the on-screen keys, but typed or pasted text is still
        // passed through onOtpChange unchanged.
        OutlinedTextField(
            value = otp,
            onValueChange = onOtpChange,
            label = { Text("Código de verificación") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            colors = loginFieldColors(),
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Enabled for any non-blank code while not loading; verifyCode receives the raw text.
        // Unlike the send button, it shows no spinner.
        Button(
            onClick = { authViewModel.verifyCode(otp) },
            enabled = !isLoading && otp.isNotBlank(),
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669))
        ) {
            Text("Verificar código")
        }
        // Clears the number so another one can be typed and sent.
        TextButton(onClick = { onPhoneChange("") }) {
            // Only the phone field is cleared; the typed code and this step stay until
            // authState.codeSent changes in the view model.
            Text("Cambiar número", color = Color.White)
        }
    }
}

/**
 * A null error falls back to an empty string, although SimpleLoginScreen calls this only when
 * error is non-null.
 */
@Composable
fun ErrorItem(error: String?) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFEE2E2))
    ) {
        // Dark red text on a light red card, padded 16dp inside the full-width card.
        Text(error ?: "", color = Color(0xFFDC2626), modifier = Modifier.padding(16.dp))
    }
}

/**
 * Title slot for the terms AlertDialog.
 */
@Composable
fun TermsDialogTitle() {
    Text("Términos y condiciones", fontWeight = FontWeight.Bold)
}

/**
 * Body slot for the terms dialog; the choices themselves are the buttons in its confirm slot.
 */
@Composable
fun TermsDialogText() {
    Text("Elige los términos que deseas leer.")
}
