/*
 * Shows the signed-in client's service requests as a filterable list of cards, with confirmation
 * dialogs for paying for or completing a service. PendingServicesScreen reads the current user
 * from AuthViewModel and, once one is present, asks PendingServicesViewModel to load that user's
 * requests. The collected list is then filtered by status on every recomposition. The filter
 * choice, the selected service and the dialog flags live in remembered state that the screen hands
 * as holders to its filter, item and card helpers, so a tap inside a list row can open the dialogs
 * drawn at the bottom of the screen. PendingServiceCard renders one request and picks its badge
 * colour, label and action from the status string.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachMoney
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.henri5.ui.components.HenriBottomNavigation
import com.example.henri5.ui.viewmodels.AuthViewModel
import com.example.henri5.ui.viewmodels.PendingServicesViewModel

/**
 * The opt-in is required because TopAppBar and TopAppBarDefaults.topAppBarColors are marked
 * experimental in Material3. All screen state is created here; the only outside inputs are the
 * navigation callbacks and the shared AuthViewModel, whose currentUser decides which requests are
 * loaded.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PendingServicesScreen(
    onNavigateBack: () -> Unit,
    onNavigateToHome: () -> Unit,
    onNavigateToWallet: () -> Unit,
    onNavigateToProfile: () -> Unit,
    authViewModel: AuthViewModel
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the loaded
    // list survives recomposition and configuration changes instead of being rebuilt.
    val viewModel: PendingServicesViewModel = viewModel()
    val ratingResult by viewModel.ratingResult.collectAsState()
    // This is kept as a MutableState object, not only as a delegate, because the holder itself is
    // handed to the list item builder. The delegate on the next line reads and writes that same
    // state, so a change made from either side recomposes this screen.
    val showConfirmPaymentDialogState = remember { mutableStateOf(false) }
    var showConfirmPaymentDialog by showConfirmPaymentDialogState
    val showConfirmServiceDialogState = remember { mutableStateOf(false) }
    var showConfirmServiceDialog by showConfirmServiceDialogState
    var showSuccessDialog by remember { mutableStateOf(false) }
    var showErrorDialog by remember { mutableStateOf(false) }
    // This stays null until a row action picks a service. Each confirmation dialog below is drawn
    // only while it is non-null, so setting a dialog flag without a selection shows nothing.
    val selectedServiceState = remember { mutableStateOf<PendingService?>(null) }
    val selectedService by selectedServiceState
    val selectedFilterState = remember { mutableStateOf("TODOS") } // TODOS, EN_PROGRESO, PENDIENTE_PAGO, PENDIENTE
    val selectedFilter by selectedFilterState

    // Solicitudes del cliente conectado
    val currentUser by authViewModel.currentUser.collectAsState()
    val allServices by viewModel.pendingServices.collectAsState()
    // The effect is keyed on currentUser, so the load runs again whenever the signed-in user
    // changes. While the user is null, no load is requested.
    LaunchedEffect(currentUser) {
        currentUser?.let { viewModel.loadPendingServices(it.id) }
    }

    // Aplicar filtro
    val pendingServices = when (selectedFilter) {
        "EN_PROGRESO" -> allServices.filter { it.status == "EN_PROGRESO" }
        "PENDIENTE_PAGO" -> allServices.filter { it.status == "PENDIENTE_PAGO" }
        "PENDIENTE" -> allServices.filter { it.status == "PENDIENTE" }
        else -> allServices.filter { it.status != "COMPLETADO" } // Todos excepto completados
    }

    // Fondo degradado
    val gradient = Brush.verticalGradient(
        0.0f to Color(0xFF1565C0),
        0.8f to Color(0xFF1976D2),
        1.0f to Color(0xFF0D133D),
        startY = 0f,
        endY = 1200f
    )

    // The Scaffold and its top bar are transparent so that the gradient Box in the content slot
    // shows behind them. The gradient spans 1200 px from the top, and with the default clamp
    // tiling its last colour fills anything taller. The pending-services tab callback does nothing
    // because this screen is already that route.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Servicios Pendientes") },
                navigationIcon = pendingServicesBackIcon(onNavigateBack),
                colors = TopAppBarDefaults.topAppBarColors(Color.Transparent)
            )
        },
        containerColor = Color.Transparent,
        bottomBar = {
            HenriBottomNavigation(
                currentRoute = "pending_services",
                onNavigateToHome = onNavigateToHome,
                onNavigateToWallet = onNavigateToWallet,
                onNavigateToPendingServices = {},
                onNavigateToProfile = onNavigateToProfile
            )
        }
    ) { paddingValues ->
        Box(Modifier.fillMaxSize().background(gradient)) {
            // paddingValues holds the space taken by the top and bottom bars. Applying it before
            // the extra 16 dp keeps the filter card and the list clear of both bars, while the
            // gradient behind still fills the whole screen.
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Filtros
                Card(
                    Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(Color.White.copy(0.95f)),
                    content = statusFilterCardContent(selectedFilterState)
                )

                // The counter below adds "s" to both words whenever the count is not 1. A count of
                // 0 gives "0 servicios encontrados" and a count of 1 gives "1 servicio
                // encontrado".
                Spacer(Modifier.height(16.dp))

                // Contador de servicios
                Text(
                    text = "${pendingServices.size} servicio${if (pendingServices.size != 1) "s" else ""} encontrado${if (pendingServices.size != 1) "s" else ""}",
                    color = Color.White.copy(0.8f),
                    fontSize = 14.sp,
                    modifier = Modifier.padding(horizontal = 4.dp)
                )

                Spacer(Modifier.height(12.dp))

                // Lista de servicios
                if (pendingServices.isEmpty()) {
                    // Mensaje cuando no hay servicios
                    Card(
                        Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(Color.White.copy(0.95f))
                    ) {
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .padding(32.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The same message appears when the current filter matches nothing, so
                            // an empty filter result reads the same as having no requests at all.
                            Text("No tienes servicios pendientes.")
                        }
                    }
                } else {
                    // Only the rows in view are composed, with 16 dp between cards.
                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // With key set to null, rows are identified by position, so after a filter
                        // change any remembered per-row state follows the index rather than the
                        // service. The item builder receives the filtered list, the selection
                        // holder and both dialog flag holders, which is how a row's action reaches
                        // the dialogs below.
                        items(
                            count = pendingServices.size,
                            key = null,
                            contentType = PendingContentTypeAt(
                                PendingNullContentType,
                                pendingServices
                            ),
                            itemContent = pendingServiceItem(
                                pendingServices,
                                selectedServiceState,
                                showConfirmPaymentDialogState,
                                showConfirmServiceDialogState
                            )
                        )
                    }
                }
            }
        }
    }

    // Diálogos
    if (showConfirmPaymentDialog && selectedService != null) {
        // The dialog is drawn outside the Scaffold so it overlays the whole screen.
        // selectedService is a delegated property, so the null check in the if does not smart-cast
        // it inside the lambdas, which is why the text uses !!. Confirming clears this flag and
        // sets showSuccessDialog in the same click handler, so the success dialog takes this one's
        // place.
        AlertDialog(
            onDismissRequest = { showConfirmPaymentDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        showConfirmPaymentDialog = false
                        showSuccessDialog = true
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3B82F6))
                ) {
                    Text("Sí, Confirmar")
                }
            },
            dismissButton = {
                TextButton(onClick = { showConfirmPaymentDialog = false }) {
                    Text("Cancelar")
                }
            },
            title = { Text("Confirmar Pago") },
            text = {
                Text("¿Estás seguro de que quieres confirmar el pago de ${selectedService!!.price} por el servicio de ${selectedService!!.serviceName}?")
            }
        )
    }

    if (showConfirmServiceDialog && selectedService != null) {
        // This follows the same pattern as the payment dialog, with a different message and a
        // green confirm button. Confirming closes it and opens the success dialog, and Cancel or
        // an outside dismiss only closes it.
        AlertDialog(
            onDismissRequest = { showConfirmServiceDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        showConfirmServiceDialog = false
                        showSuccessDialog = true
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF10B981))
                ) {
                    Text("Sí, Completar")
                }
            },
            dismissButton = {
                TextButton(onClick = { showConfirmServiceDialog = false }) {
                    Text("Cancelar")
                }
            },
            title = { Text("Confirmar Servicio Completado") },
            text = {
                Text("¿Confirmas que el servicio de ${selectedService!!.serviceName} ha sido completado satisfactoriamente?")
            }
        )
    }

    // Both confirmation paths share this dialog. It does not read selectedService, so it stays up
    // until dismissed by its button or by an outside tap or back press.
    if (showSuccessDialog) {
        AlertDialog(
            onDismissRequest = { showSuccessDialog = false },
            confirmButton = {
                Button(
                    onClick = { showSuccessDialog = false },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF10B981))
                ) {
                    Text("Cerrar")
                }
            },
            title = { Text("¡Éxito!") },
            text = { Text("La información se ha enviado correctamente. El técnico será notificado.") }
        )
    }
}

/**
 * Renders one request as a card. A status other than EN_PROGRESO, PENDIENTE_PAGO or PENDIENTE gets
 * a grey badge showing the raw status string and no action at the bottom; COMPLETADO, for
 * instance, shows a grey "COMPLETADO" badge with nothing underneath. The buttons only call the
 * callbacks passed in, so the caller decides what happens next.
 */
@Composable
fun PendingServiceCard(
    service: PendingService,
    onConfirmPayment: () -> Unit,
    onConfirmService: () -> Unit
) {
    // Colour, label and action are chosen by three separate whens over the same status strings. A
    // new status must be added to all three to get a colour, a readable label and an action.
    val statusColor = when (service.status) {
        "EN_PROGRESO" -> Color(0xFF10B981)
        "PENDIENTE_PAGO" -> Color(0xFFEF4444)
        "PENDIENTE" -> Color(0xFFF59E0B)
        else -> Color(0xFF6B7280)
    }

    val statusText = when (service.status) {
        "EN_PROGRESO" -> "En Progreso"
        "PENDIENTE_PAGO" -> "Pendiente de Pago"
        "PENDIENTE" -> "Pendiente"
        else -> service.status
    }

    Card(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(Color.White),
        elevation = CardDefaults.cardElevation(8.dp)
    ) {
        Column(
            Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Header con nombre del servicio y estado
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name sits on the left, and SpaceBetween pushes the status badge to the right
                // edge of the row.
                Text(
                    text = service.serviceName,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF1F2937)
                )

                Card(
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(statusColor),
                    content = statusBadgeContent(statusText)
                )
            }

            // Información del técnico
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each info row pairs a 20 dp grey icon with text. The contentDescription strings
                // are what accessibility services announce for the icons.
                Icon(
                    Icons.Default.Person,
                    contentDescription = "Técnico",
                    modifier = Modifier.size(20.dp),
                    tint = Color(0xFF6B7280)
                )
                Text(
                    text = service.technicianName,
                    fontSize = 14.sp,
                    color = Color(0xFF6B7280)
                )
            }

            // Fecha y hora
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Default.Schedule,
                    contentDescription = "Fecha y hora",
                    modifier = Modifier.size(20.dp),
                    tint = Color(0xFF6B7280)
                )
                // The date and time are joined exactly as stored, with no formatting: date D and
                // time T render as "D - T".
                Text(
                    text = "${service.date} - ${service.time}",
                    fontSize = 14.sp,
                    color = Color(0xFF6B7280)
                )
            }

            // Dirección
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Default.LocationOn,
                    contentDescription = "Dirección",
                    modifier = Modifier.size(20.dp),
                    tint = Color(0xFF6B7280)
                )
                Text(
                    text = service.address,
                    fontSize = 14.sp,
                    color = Color(0xFF6B7280)
                )
            }

            // Precio
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Default.AttachMoney,
                    contentDescription = "Precio",
                    modifier = Modifier.size(20.dp),
                    tint = Color(0xFF6B7280)
                )
                // The price is a string shown exactly as stored; the payment dialog inserts the
                // same value into its question.
                Text(
                    text = service.price,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF10B981)
                )
            }

            // Botones de acción según el estado
            when (service.status) {
                "PENDIENTE_PAGO" -> {
                    // This button appears only for PENDIENTE_PAGO and calls onConfirmPayment
                    // unchanged.
                    Button(
                        onClick = onConfirmPayment,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3B82F6))
                    ) {
                        Text("💳 Confirmar Pago")
                    }
                }
                "EN_PROGRESO" -> {
                    // This button appears only for EN_PROGRESO and calls onConfirmService.
                    Button(
                        onClick = onConfirmService,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF10B981))
                    ) {
                        Text("✅ Confirmar Finalización")
                    }
                }
                "PENDIENTE" -> {
                    // PENDIENTE has no action for the client, so a centred full-width note is
                    // shown in place of a button.
                    Text(
                        text = "Esperando confirmación del técnico",
                        fontSize = 14.sp,
                        color = Color(0xFF6B7280),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}
