/*
 * Builds the home screen: a modal navigation drawer wraps a Scaffold that has a transparent top
 * bar, a bottom navigation bar and a LazyColumn with a greeting, a category card, a
 * featured-service card and a horizontal row of service names. The user's name comes from
 * AddProfileViewModel and is used only when its state is Success. The featured service is the
 * first entry of ServicesViewModel.freeService. Each drawer action runs in the composition's
 * coroutine scope and suspends until the drawer has closed before it calls its navigation
 * callback. Tapping the featured card turns the free service into a ServiceDetailData and passes
 * it to onNavigateToAgendarServicio.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.TextButton
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.example.henri5.ui.components.HenriBottomNavigation
import com.example.henri5.ui.screens.AddProfileViewModel.AddProfileUiState

import kotlinx.coroutines.launch

/**
 * Both ViewModels default to viewModel(), which looks them up in the nearest ViewModelStoreOwner,
 * so recompositions reuse the same instances; callers can pass their own instead. All navigation
 * is delegated to the callback parameters.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onNavigateToSearch: () -> Unit,
    onNavigateToPendingServices: () -> Unit,
    onNavigateToMessages: () -> Unit,
    onNavigateToPromotions: () -> Unit,
    onNavigateToMessageView: (String) -> Unit,
    onNavigateToProfile: () -> Unit,
    onNavigateToWallet: () -> Unit,
    onNavigateToNotifications: () -> Unit,
    onNavigateToAgendarServicio: (ServiceDetailData) -> Unit,
    profileViewModel: AddProfileViewModel = viewModel(),
    servicesViewModel: ServicesViewModel = viewModel()
) {


    // Estados del panel lateral
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    // The drawer's open() and close() are suspend functions, so they need a coroutine; this scope
    // is cancelled when HomeScreen leaves the composition, which also stops any drawer animation
    // still running.
    val scope = rememberCoroutineScope()

    // Observar el estado del perfil
    val profileViewState by profileViewModel.profileViewState.collectAsStateWithLifecycle()
    // Only a Success state yields a profile. Loading, Error and CriticalError all give null, so
    // both the drawer header and the greeting fall back to the default name.
    val currentProfile = when (val state = profileViewState) {
        is AddProfileUiState.Success -> state.profile
        else -> null
    }

    // For example, Success(Profile(nombre = "Luz")) shows "Hola, Luz", while Loading shows "Hola,
    // Usuario".
    val userName = currentProfile?.nombre ?: "Usuario"

    // Obtener servicios gratuitos del ViewModel
    val freeServices by servicesViewModel.freeService.collectAsState()
    // This is collected with collectAsState, so, unlike the profile flow, collection does not
    // pause when the lifecycle drops below STARTED. An empty list gives null here, and the
    // featured card is then not drawn at all.
    val servicioDestacado = freeServices.firstOrNull()

    // With gesturesEnabled set, a swipe can also open or close the drawer, not just the menu icon
    // and the item callbacks.
    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = true,
        drawerContent = {
            HenriSideDrawer(
                profile = currentProfile,
                onNavigateToProfile = {
                    scope.launch {
                        // close() returns only after the close animation has finished, so
                        // navigation happens with the drawer already shut. If the coroutine is
                        // cancelled during the animation, the navigation call after it does not
                        // run.
                        drawerState.close()
                        onNavigateToProfile()
                    }
                },
                onNavigateToPendingRequests = {
                    scope.launch {
                        drawerState.close()
                        onNavigateToPendingServices()
                    }
                },
                onNavigateToWallet = {
                    scope.launch {
                        drawerState.close()
                        onNavigateToWallet()
                    }
                },
                onNavigateToSettings = {
                    scope.launch {
                        drawerState.close()
                        // TODO: Navegar a configuración
                    }
                },
                onNavigateToNotifications = {
                    scope.launch {
                        drawerState.close()
                        onNavigateToNotifications()
                    }
                },
                onNavigateToPromotions = {
                    scope.launch {
                        drawerState.close()
                        onNavigateToPromotions()
                    }
                },
                onLogout = {
                    scope.launch {
                        drawerState.close()
                        // TODO: Implementar logout
                    }
                }
            )
        }
    ) {
        // The Scaffold's paddingValues are applied to the LazyColumn so that list content starts
        // below the top bar and ends above the bottom bar.
        Scaffold(
            topBar = {
                TopAppBar(
                        title = { }, // Sin título
                        navigationIcon = {
                            IconButton(onClick = { scope.launch { drawerState.open() } }) {
                                // The bar's container is transparent, so this blue icon is drawn
                                // straight over the Scaffold's background color.
                                Icon(
                                    imageVector = Icons.Default.Menu,
                                    contentDescription = "Abrir menú",
                                    tint = PrimaryBlue
                                )
                            }
                        },
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = Color.Transparent // Sin barra visible
                        )
                    )
            },
            bottomBar = {
                HenriBottomNavigation(
                    currentRoute = "home",

                    onNavigateToHome = {
                        // Ya estamos en Home
                    },
                    onNavigateToWallet = onNavigateToWallet,
                    onNavigateToProfile = onNavigateToProfile,
                    onNavigateToMessages = onNavigateToMessages,
                    onNavigateToPendingServices = onNavigateToPendingServices
                )
            },
            containerColor = Color(0xFFF7F2FA) // Usar color de fondo específico
        ) { paddingValues ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .windowInsetsPadding(WindowInsets.systemBars),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Datos mostrados en la tarjeta del servicio destacado
                data class DestacadoService(
                    val nombre: String,
                    val precio: String
                )

                // Saludo personalizado
                item {
                    /**
                     * This is the first list item. It shows the personalised greeting built from
                     * userName and a fixed prompt below it.
                     */
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp)
                    ) {
                        Text(
                            text = "Hola, $userName",
                            style = MaterialTheme.typography.headlineSmall,
                            fontWeight = FontWeight.Bold,
                            color = PrimaryBlue
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = "¿Qué servicio necesitas hoy?",
                            style = MaterialTheme.typography.bodyMedium,
                            color = DarkGray.copy(alpha = 0.7f)
                        )
                    }
                }

                // Card Hogar
                item {
                    // The clicked category is not forwarded: both "Hogar" and "Oficina" call
                    // onNavigateToSearch with no arguments.
                    HomeCategoriesCard(
                        onTabSelected = { clickedCategory ->
                            onNavigateToSearch()
                        }
                    )
                }

                // Servicio destacado dinámico
                item {
                    // When servicioDestacado is null, this item emits nothing. Otherwise the title
                    // and price are copied into the local DestacadoService, which is used only for
                    // the two texts below.
                    servicioDestacado?.let { servicioGratis ->
                        val servicio = DestacadoService(
                            nombre = servicioGratis.title,
                            precio = servicioGratis.price
                        )
                        // On a tap, the free service's fields are copied into ServiceDetailData. A
                        // null emoji becomes "🎉", the screen opens on tab 0 and a back button is
                        // requested.
                        Card(
                            onClick = {
                                val detailData = ServiceDetailData(
                                    title = servicioGratis.title,
                                    description = servicioGratis.description,
                                    duration = servicioGratis.duration,
                                    price = servicioGratis.price,
                                    category = servicioGratis.category,
                                    categoryLabel = servicioGratis.categoryLabel,
                                    emoji = servicioGratis.emoji ?: "🎉",
                                    initialTabIndex = 0,
                                    showBackButton = true
                                )
                                onNavigateToAgendarServicio(detailData)
                            },
                            colors = CardDefaults.cardColors(
                                containerColor = SecondaryOrange
                            )
                        ) {
                            // The three centred texts show the title, the price and a fixed call
                            // to action, each in white with lower alpha going down.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The title comes from the DestacadoService built just above
                                // rather than from servicioGratis, although both hold the same
                                // value.
                                Text(
                                    text = servicio.nombre,
                                    color = Color.White,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                // The price is shown exactly as stored; no formatting is applied
                                // here.
                                Text(
                                    text = servicio.precio,
                                    color = Color.White.copy(alpha = 0.9f),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium,
                                    textAlign = TextAlign.Center
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                Text(
                                    text = "Ver detalles y agendar",
                                    color = Color.White.copy(alpha = 0.8f),
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }

                 //Categorías de servicios
                item {
                    // The last list item is the horizontal row of fixed service names; a LazyRow
                    // nested inside a LazyColumn item is allowed because the scroll directions
                    // differ.
                    HorizontalService()
                }

            }
        }
    }
}

/**
 * These colors are top-level vals so that HomeScreen, HenriSideDrawer, HomeCategoriesCard and
 * HorizontalService share one palette.
 */
val PrimaryBlue = Color(0xFF1E3A8A)
val DarkGray = Color(0xFF374151)
val SecondaryOrange = Color(0xFFF97316)

/**
 * Carries everything the scheduling screen receives from HomeScreen. emoji is nullable, and
 * HomeScreen substitutes a default when it is null; initialTabIndex and showBackButton set how the
 * target screen opens.
 */
data class ServiceDetailData(
    val title: String,
    val description: String,
    val duration: String,
    val price: String,
    val category: String,
    val categoryLabel: String,
    val emoji: String?,
    val initialTabIndex: Int,
    val showBackButton: Boolean
)

/**
 * The list is exposed as a read-only StateFlow. Because its initial value is an empty list,
 * HomeScreen's featured card stays hidden until the flow emits a non-empty list.
 */
class ServicesViewModel : ViewModel() {
    val freeService: StateFlow<List<ServiceDetailData>> = MutableStateFlow(emptyList())
}

/**
 * Renders the drawer contents and invokes the callbacks it receives; it does not close the drawer
 * itself, which HomeScreen's callbacks handle.
 */
@Composable
fun HenriSideDrawer(
    profile: Profile?,
    onNavigateToProfile: () -> Unit,
    onNavigateToPendingRequests: () -> Unit,
    onNavigateToWallet: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToNotifications: () -> Unit,
    onNavigateToPromotions: () -> Unit,
    onLogout: () -> Unit
) {
    ModalDrawerSheet {
        // The header uses the same fallback as HomeScreen's greeting, so a null profile shows
        // "Usuario" in both places.
        Text(profile?.nombre ?: "Usuario", Modifier.padding(24.dp), color = PrimaryBlue, fontWeight = FontWeight.Bold)
        // Pairing each label with its callback keeps the entries in display order and runs one
        // loop to render them.
        listOf(
            "Mi perfil" to onNavigateToProfile,
            "Solicitudes pendientes" to onNavigateToPendingRequests,
            "Billetera" to onNavigateToWallet,
            "Configuración" to onNavigateToSettings,
            "Notificaciones" to onNavigateToNotifications,
            "Promociones" to onNavigateToPromotions,
            "Cerrar sesión" to onLogout
        ).forEach { (label, onClick) ->
            NavigationDrawerItem(label = { Text(label) }, selected = false, onClick = onClick)
        }
    }
}

@Composable
fun HomeCategoriesCard(onTabSelected: (String) -> Unit) {
    // The card holds a single row with the two category buttons spread evenly across its width.
    Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            // Each button passes its own label to onTabSelected, so the caller receives "Hogar" or
            // "Oficina" as a plain string.
            listOf("Hogar", "Oficina").forEach { category ->
                TextButton(onClick = { onTabSelected(category) }) { Text(category, color = PrimaryBlue) }
            }
        }
    }
}

@Composable
fun HorizontalService() {
    // The row keeps 8.dp between cards and scrolls sideways once the names no longer fit the
    // width.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The seven names are fixed in code, and the cards have no click handler, so tapping them
        // does nothing.
        items(listOf("Limpieza", "Plomería", "Electricidad", "Refrigeración", "Cerrajería", "Fumigación", "Pintura")) { name ->
            Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Text(name, Modifier.padding(16.dp), color = DarkGray)
            }
        }
    }
}
