/*
 * Builds a service-request form screen and hands off to the caller once a request is saved. It
 * keeps every form field, picker flag and coordinate as remembered state and collects the current
 * user and the request view model's loading, error and success flows. A one-time effect pre-fills
 * the address, description and coordinates. When the success flow turns non-null, a dialog flag is
 * set, and two seconds later `onRequestCreated` runs. The screen draws a `Scaffold` with a
 * transparent top bar and passes all those state holders to `CreateJobRequestContent`, which is
 * invoked with the scaffold padding.
 */
package com.example.henri5.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.henri5.data.model.UrgencyLevel
import com.example.henri5.ui.viewmodels.AuthViewModel
import com.example.henri5.ui.viewmodels.JobRequestViewModel
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Pantalla para crear una nueva solicitud de servicio
 * Con selector de fecha, hora, urgencia y ubicación
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateJobRequestScreen(
    serviceCategory: String,
    serviceName: String,
    servicePrice: Double,
    onNavigateBack: () -> Unit,
    onRequestCreated: () -> Unit,
    authViewModel: AuthViewModel = viewModel(),
    jobRequestViewModel: JobRequestViewModel = viewModel()
) {
    val context = LocalContext.current
    
    // The gradient is sized in fixed pixels up to 1200, so on taller content the last colour stays
    // flat below that point, since the default tile mode clamps.
    val gradientBackground = Brush.verticalGradient(
        0.0f to Color(0xFF1E3A8A),
        0.5f to Color(0xFF3B82F6),
        1.0f to Color(0xFF1E40AF),
        startY = 0.0f,
        endY = 1200f
    )

    // Estados del formulario
    val description = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    // The date starts at today, read once when first remembered. The default time of 09:00 equals
    // the "09:00" entry in `timeSlots` once formatted with "HH:mm".
    val selectedDate = remember { mutableStateOf(LocalDate.now()) }
    val selectedTime = remember { mutableStateOf(LocalTime.of(9, 0)) }
    val selectedUrgency = remember { mutableStateOf(UrgencyLevel.NORMAL) }
    val additionalNotes = remember { mutableStateOf("") }
    
    // Estados de UI
    val showDatePicker = remember { mutableStateOf(false) }
    var showTimePicker by remember { mutableStateOf(false) }
    val showSuccessDialog = remember { mutableStateOf(false) }
    
    // Estado de ubicación
    val clientLatitude = remember { mutableStateOf<Double?>(null) }
    val clientLongitude = remember { mutableStateOf<Double?>(null) }
    var locationPermissionGranted by remember { mutableStateOf(false) }
    
    // Obtener usuario actual
    val currentUser = authViewModel.currentUser.collectAsState()
    // These are passed on as `State` objects rather than plain values, so the content reads the
    // latest loading, error and success values whenever it recomposes.
    val isLoading = jobRequestViewModel.isLoading.collectAsState()
    val error = jobRequestViewModel.error.collectAsState()
    val success = jobRequestViewModel.success.collectAsState()

    // Formatters
    val dateFormatter = DateTimeFormatter.ofPattern("EEEE, dd 'de' MMMM", Locale("es", "ES"))
    val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    
    // Niveles de urgencia disponibles
    val urgencyLevels = listOf(
        UrgencyLevel.LOW to Triple("Baja", Color(0xFF10B981), "🟢"),
        UrgencyLevel.NORMAL to Triple("Normal", Color(0xFF3B82F6), "🔵"),
        UrgencyLevel.HIGH to Triple("Alta", Color(0xFFF59E0B), "🟡"),
        UrgencyLevel.URGENT to Triple("Urgente", Color(0xFFEF4444), "🔴")
    )
    
    // Horarios disponibles
    val timeSlots = listOf("08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00")
    
    // Pre-llenar datos del usuario
    LaunchedEffect(Unit) {
        // `currentUser` is read only once, when the effect first runs. If it is still null then,
        // address and description stay empty, and nothing refills them when the user arrives
        // later. An empty saved address falls back to the fixed text.
        currentUser.value?.let { user ->
            address.value = user.address.ifEmpty { "Caracas, Venezuela" }
            description.value = "Solicito servicio de $serviceName"
        }
        
        // Usar ubicación por defecto mientras tanto
        clientLatitude.value = 10.4806
        clientLongitude.value = -66.9036
        locationPermissionGranted = true
    }
    
    // El diálogo de éxito se abre solo cuando la solicitud quedó guardada
    LaunchedEffect(success.value) {
        // The effect reruns each time the success value changes, but it only ever sets the flag to
        // true and never resets it.
        if (success.value != null) showSuccessDialog.value = true
    }

    // Manejar éxito de creación
    LaunchedEffect(showSuccessDialog.value) {
        if (showSuccessDialog.value) {
            // The pause keeps the dialog visible. If the screen leaves composition during the
            // wait, the coroutine is cancelled and `onRequestCreated` is not called.
            delay(2000)
            onRequestCreated()
        }
    }

    // The scaffold supplies `innerPadding` so the content can sit clear of the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Solicitar Servicio") },
                navigationIcon = {
                    BackNavigationButton(onNavigateBack = onNavigateBack)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent
                )
            )
        }
    ) { innerPadding ->
        CreateJobRequestContent(gradientBackground, currentUser, serviceCategory, serviceName, servicePrice, jobRequestViewModel, timeFormatter, urgencyLevels, description, address, showDatePicker, dateFormatter, selectedDate, timeSlots, selectedTime, selectedUrgency, additionalNotes, isLoading, clientLatitude, clientLongitude, showSuccessDialog, error)(innerPadding)
    }

}

@Composable
fun BackNavigationButton(onNavigateBack: () -> Unit) {
    // The auto-mirrored arrow flips in right-to-left layouts, and the content description labels
    // the button for accessibility services.
    IconButton(onClick = onNavigateBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
    }
}
