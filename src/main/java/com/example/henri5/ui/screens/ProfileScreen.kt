/*
 * Builds the client's profile screen: editable personal data, a password dialog, a link to the
 * service history and a logout card, inside the shared top bar and bottom navigation. All reads
 * and writes go through the shared AuthViewModel, whose currentUser and error flows are collected
 * as Compose state. Three MutableState flags are passed to the Profile* card and button classes,
 * which flip them. This function draws each AlertDialog after the Scaffold while its flag is true.
 * Editing takes two steps: the first press enables the fields, and the second asks for
 * confirmation before updateProfile runs.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.henri5.navigation.Screen
import com.example.henri5.ui.components.HenriBottomNavigation
import com.example.henri5.ui.viewmodels.AuthViewModel

/**
 * onBack also serves as the bottom bar's home action. The profile tab's callback is empty because
 * this screen is already the current route.
 */
@Composable
fun ProfileScreen(
    navController: NavController,
    onBack: () -> Unit,
    onNavigateWallet: () -> Unit,
    onNavigatePendingServices: () -> Unit,
    sharedAuthViewModel: AuthViewModel
) {
    // Each new currentUser value recomposes the screen and rekeys the three field states below.
    val currentUser by sharedAuthViewModel.currentUser.collectAsState()
    // A non-null error is drawn as red text between the options card and the logout card.
    val error by sharedAuthViewModel.error.collectAsState()
    // These three flags are kept as MutableState objects rather than delegated vars because they
    // are passed to the helper classes that change them.
    val isEditing = remember { mutableStateOf(false) }
    val showSaveDialog = remember { mutableStateOf(false) }
    val showLogoutDialog = remember { mutableStateOf(false) }
    // This flag is only changed inside this function, so a delegated var is enough.
    var showPasswordDialog by remember { mutableStateOf(false) }
    // remember is keyed on currentUser, so each new user value resets the field and drops any
    // unsaved edit. For example, after updateProfile emits the updated user, the field shows the
    // saved name. A null user gives an empty string. The same holds for email and phone.
    var name by remember(currentUser) { mutableStateOf(currentUser?.name ?: "") }
    var email by remember(currentUser) { mutableStateOf(currentUser?.email ?: "") }
    var phone by remember(currentUser) { mutableStateOf(currentUser?.phone ?: "") }
    // The password fields are not keyed or cleared, so reopening the dialog shows the text typed
    // last time.
    var currentPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }

    // HenriTopBar gets onBack for its back action and the title as its content.
    Scaffold(
        topBar = {
            HenriTopBar(onBack) { Text("Mi Perfil", fontWeight = FontWeight.Bold) }
        },
        bottomBar = {
            HenriBottomNavigation(
                currentRoute = "profile",
                onNavigateToHome = onBack,
                onNavigateToWallet = onNavigateWallet,
                onNavigateToPendingServices = onNavigatePendingServices,
                onNavigateToProfile = {}
            )
        }
    ) { paddingValues ->
        Column(
            Modifier
                .fillMaxSize()
                .background(Color(0xFFF3F4F6))
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Datos del usuario
            Card(
                Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(Color.White)
            ) {
                // Fields are enabled only while isEditing is true, so they stay read-only until
                // Editar Perfil is pressed.
                Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text("Información Personal", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1F2937))
                    OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), enabled = isEditing.value, label = { Text("Nombre") })
                    OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), enabled = isEditing.value, label = { Text("Correo") })
                    OutlinedTextField(phone, { phone = it }, Modifier.fillMaxWidth(), enabled = isEditing.value, label = { Text("Teléfono") })
                    // When not editing, a press only turns editing on. When editing, it opens the
                    // save confirmation instead of saving directly.
                    Button(
                        onClick = { if (isEditing.value) showSaveDialog.value = true else isEditing.value = true },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3B82F6))
                    ) {
                        // The label follows the same flag, so the button reads Guardar Cambios
                        // only while the fields are editable.
                        Text(if (isEditing.value) "Guardar Cambios" else "Editar Perfil")
                    }
                }
            }

            Card(
                Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(Color.White)
            ) {
                // This only opens the password dialog; nothing is sent until its confirm button is
                // pressed.
                ProfileOption(Icons.Default.Lock, "Cambiar Contraseña") { showPasswordDialog = true }
                // loadServiceHistory is called on the shared view model before navigating to
                // Screen.ServiceHistory's route.
                ProfileOption(Icons.Default.History, "Historial de Servicios") {
                    sharedAuthViewModel.loadServiceHistory()
                    navController.navigate(Screen.ServiceHistory.route)
                }
            }

            // Nothing is drawn while error is null.
            error?.let { Text(it, color = Color(0xFFEF4444), fontSize = 14.sp) }

            // Cerrar sesión
            Card(
                Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(Color.White)
            ) {
                // Passes the Card's ColumnScope. The row sets showLogoutDialog, which the logout
                // dialog block below reads.
                ProfileLogoutCardContent(showLogoutDialog)(this)
            }
        }
    }

    // Dismissing by tapping outside the dialog clears the flag just like Cancel, and it also keeps
    // edit mode on.
    if (showSaveDialog.value) {
        AlertDialog(
            onDismissRequest = { showSaveDialog.value = false },
            confirmButton = {
                ProfileSaveConfirmButton(isEditing, showSaveDialog) {
                    // name, email and phone are delegated state, so this lambda reads their values
                    // when it runs, not when it was created.
                    sharedAuthViewModel.updateProfile(name, email, phone)
                }()
            },
            dismissButton = { ProfileSaveDismissButton(showSaveDialog)() },
            title = { Text("Guardar Cambios") },
            text = { Text("¿Deseas guardar los cambios de tu perfil?") }
        )
    }

    // The dialog closes right after changePassword is called. Any failure can only show up through
    // the error text on the screen.
    if (showPasswordDialog) {
        // Cambiar stays disabled until both fields are non-empty. A field holding only spaces
        // still counts as non-empty.
        AlertDialog(
            onDismissRequest = { showPasswordDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        sharedAuthViewModel.changePassword(currentPassword, newPassword)
                        showPasswordDialog = false
                    },
                    enabled = currentPassword.isNotEmpty() && newPassword.isNotEmpty(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3B82F6))
                ) {
                    Text("Cambiar")
                }
            },
            dismissButton = {
                TextButton(onClick = { showPasswordDialog = false }) {
                    Text("Cancelar")
                }
            },
            title = { Text("Cambiar Contraseña") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // PasswordVisualTransformation masks only what is shown; the state still holds
                    // the plain text.
                    OutlinedTextField(
                        currentPassword,
                        { currentPassword = it },
                        label = { Text("Contraseña actual") },
                        visualTransformation = PasswordVisualTransformation()
                    )
                    OutlinedTextField(
                        newPassword,
                        { newPassword = it },
                        label = { Text("Nueva contraseña") },
                        visualTransformation = PasswordVisualTransformation()
                    )
                }
            }
        )
    }

    // Confirming here runs logout and navigation, and Cancel or an outside tap only clears the
    // flag.
    if (showLogoutDialog.value) {
        AlertDialog(
            onDismissRequest = { showLogoutDialog.value = false },
            confirmButton = { ProfileLogoutConfirmButton(sharedAuthViewModel, navController)() },
            dismissButton = { ProfileLogoutDismissButton(showLogoutDialog)() },
            title = { Text("Cerrar Sesión") },
            text = { Text("¿Estás seguro de que deseas cerrar sesión?") }
        )
    }
}

/**
 * Row for the options card. clickable comes before padding, so the whole padded row responds to
 * taps.
 */
@Composable
private fun ProfileOption(icon: ImageVector, title: String, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading icon is decorative; the title text carries the meaning.
        Icon(icon, contentDescription = null, tint = Color(0xFF3B82F6))
        Spacer(Modifier.width(16.dp))
        // weight(1f) lets the title fill the space between the two icons, which keeps the arrow at
        // the end.
        Text(title, Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF1F2937))
        Icon(Icons.Default.KeyboardArrowRight, contentDescription = null, tint = Color(0xFF6B7280))
    }
}
