/*
 * Builds a technician settings screen of five cards inside a Scaffold whose top bar holds a title
 * and a back control wired to onNavigateBack. TechnicianSettingsScreen owns the state and hands
 * each card either MutableState holders or a ViewModel snapshot; every card reads those values
 * while composing and writes back only through switch callbacks. Only the new-job notification
 * switch goes through NotificationViewModel, whose settings flow is collected as state; all other
 * values are remembered locally, so they last across recompositions but are lost once the screen
 * leaves composition. Distance, price and language are only displayed, and no control here changes
 * them.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.example.henri5.ui.viewmodels.NotificationSettings
import com.example.henri5.ui.viewmodels.NotificationViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TechnicianSettingsScreen(
    navController: NavController,
    onNavigateBack: () -> Unit
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so recomposition
    // keeps the same object instead of creating a new one.
    val viewModel: NotificationViewModel = viewModel()
    // collectAsState subscribes to the flow, and each new emission recomposes whatever reads
    // notificationSettings; AvailabilityCard receives this snapshot, not the flow itself.
    val notificationSettings by viewModel.notificationSettings.collectAsState()

    // Estados de la app - Control total: activado/desactivado
    val locationEnabled = remember { mutableStateOf(true) }
    val autoAcceptJobs = remember { mutableStateOf(false) }
    val showAvailabilityStatus = remember { mutableStateOf(true) }
    val darkModeEnabled = remember { mutableStateOf(false) }
    // Language, distance and price hold text with the unit already included, such as "10 km", and
    // are shown as is; nothing parses them as numbers.
    val language = remember { mutableStateOf("Español") }
    val maxDistance = remember { mutableStateOf("10 km") }
    val minPrice = remember { mutableStateOf("2000 Bs.") }

    // The content lambda receives innerPadding from the Scaffold, and the Column applies it before
    // its own 16 dp inset so that the cards start below the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { TopBarTitle() },
                navigationIcon = { TopBarNavigationIcon(onNavigateBack) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Card 1: Preferencias de Trabajos
            Card(
                modifier = Modifier.fillMaxWidth(),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                // Holders are passed rather than plain values so the card can both read and assign
                // them; writing one triggers recomposition of the code that reads it.
                JobPreferencesCard(
                    maxDistance = maxDistance,
                    minPrice = minPrice,
                    autoAcceptJobs = autoAcceptJobs
                )
            }

            // Card 2: Disponibilidad
            Card(
                modifier = Modifier.fillMaxWidth(),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                // The notification switch follows the ViewModel snapshot, while the availability
                // switch follows local state, so these two rows update through different paths.
                AvailabilityCard(
                    viewModel = viewModel,
                    notificationSettings = notificationSettings,
                    showAvailabilityStatus = showAvailabilityStatus
                )
            }

            // Card 3: Ubicación
            Card(
                modifier = Modifier.fillMaxWidth(),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                LocationCard(
                    locationEnabled = locationEnabled
                )
            }

            // Card 4: Apariencia
            Card(
                modifier = Modifier.fillMaxWidth(),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                AppearanceCard(
                    darkModeEnabled = darkModeEnabled,
                    language = language
                )
            }

            // Card 5: Configuración de la Aplicación
            Card(
                modifier = Modifier.fillMaxWidth(),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
SettingsCardSix()
            }

            // spacedBy already puts 16 dp before this spacer, so the last card is followed by 16 +
            // 16 dp plus the Column's 16 dp bottom padding, 48 dp in all.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Composable
internal fun TopBarTitle() {
    Text("Configuración")
}

@Composable
internal fun TopBarNavigationIcon(onNavigateBack: () -> Unit) = BackNavigationButton(onNavigateBack)

// One labelled switch row of a settings card.
@Composable
private fun SettingSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // SpaceBetween pushes the label to the start and the switch to the end, and CenterVertically
    // lines them up when the label wraps to a taller height.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label)
        // The switch is controlled: it changes position only when the caller updates the source
        // that checked is read from.
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

@Composable
internal fun JobPreferencesCard(
    maxDistance: MutableState<String>,
    minPrice: MutableState<String>,
    autoAcceptJobs: MutableState<Boolean>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text("Preferencias de Trabajos", fontWeight = FontWeight.Bold)
        // Reading .value during composition subscribes this card, so assigning maxDistance
        // elsewhere would redraw the text.
        Text("Distancia máxima: ${maxDistance.value}")
        Text("Precio mínimo: ${minPrice.value}")
        // The callback stores the new Boolean straight into the shared holder, so
        // TechnicianSettingsScreen sees the same value.
        SettingSwitch("Aceptar trabajos automáticamente", autoAcceptJobs.value) { autoAcceptJobs.value = it }
    }
}

@Composable
internal fun AvailabilityCard(
    viewModel: NotificationViewModel,
    notificationSettings: NotificationSettings,
    showAvailabilityStatus: MutableState<Boolean>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text("Disponibilidad", fontWeight = FontWeight.Bold)
        SettingSwitch("Mostrar mi disponibilidad", showAvailabilityStatus.value) { showAvailabilityStatus.value = it }
        // If setNewJobNotifications does not lead to a new emission, the switch stays where it
        // was, because checked comes only from the collected settings.
        SettingSwitch("Notificaciones de nuevos trabajos", notificationSettings.newJobNotifications) {
            viewModel.setNewJobNotifications(it)
        }
    }
}

@Composable
internal fun LocationCard(locationEnabled: MutableState<Boolean>) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text("Ubicación", fontWeight = FontWeight.Bold)
        // Toggling changes only the remembered flag, and nothing in this file reads it beyond this
        // switch.
        SettingSwitch("Compartir ubicación", locationEnabled.value) { locationEnabled.value = it }
    }
}

@Composable
internal fun AppearanceCard(darkModeEnabled: MutableState<Boolean>, language: MutableState<String>) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text("Apariencia", fontWeight = FontWeight.Bold)
        SettingSwitch("Modo oscuro", darkModeEnabled.value) { darkModeEnabled.value = it }
        // Shows the language string as text with no picker, because nothing here assigns language
        // after its initial value.
        Text("Idioma: ${language.value}")
    }
}

@Composable
internal fun SettingsCardSix() {
    Column(modifier = Modifier.padding(16.dp)) {
        Text("Configuración de la Aplicación", fontWeight = FontWeight.Bold)
        // The text is fixed and is not read from any setting.
        Text("Versión 1.0.0")
    }
}
