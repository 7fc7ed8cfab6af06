/*
 * Builds the home screen of the app with Jetpack Compose. HomeScreen holds the drawer state and a
 * coroutine scope, and wraps a Scaffold in a ModalNavigationDrawer. The Scaffold gets its top bar,
 * bottom bar and body from the smaller composables below. The navigation lambdas passed into
 * HomeScreen are handed down unchanged to the drawer, the bottom bar and the service grid, so
 * every screen change goes back through the caller. The screen itself keeps only UI state, all of
 * it held with remember.
 */
package com.example.henri5.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.henri5.ui.components.DrawerContent
import com.example.henri5.ui.components.HenriBottomNavigation
import com.example.henri5.ui.components.ServiceCardData
import kotlinx.coroutines.launch

/**
 * Entry composable for the home screen; it performs no navigation itself and only forwards each
 * callback to the child that shows the matching control. userName may be null, and
 * HomeScreenContent then shows a fallback greeting.
 */
@Composable
fun HomeScreen(
    onNavigateToServices: () -> Unit,
    onNavigateToWallet: () -> Unit,
    onNavigateToProfile: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToHelp: () -> Unit,
    onNavigateToLimpieza: () -> Unit,
    onNavigateToPlomeria: () -> Unit,
    onNavigateToElectricidad: () -> Unit,
    onNavigateToRefrigeracion: () -> Unit,
    onNavigateToCerrajeria: () -> Unit,
    onNavigateToFumigacion: () -> Unit,
    onNavigateToPintura: () -> Unit,
    onNavigateToPendingServices: () -> Unit,
    onNavigateToServiceDetail: (serviceType: String, price: String) -> Unit,
    onLogout: () -> Unit,
    onNavigateToTechnician: () -> Unit,
    userName: String? = null
) {
    // The drawer state is shared by two callbacks: the top bar's menu button opens the drawer and
    // the drawer content closes it.
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Controls whether AdminAccessDialog is drawn after the drawer; both of the dialog's buttons
    // set it back to false.
    var showAdminDialog by remember { mutableStateOf(false) }
    var adminTapCount by remember { mutableStateOf(0) }
    var lastTapTime by remember { mutableStateOf(0L) }
    var searchQuery by remember { mutableStateOf("") }
    var showSearchResults by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The gradient uses fixed pixel bounds rather than the screen height. With stops at 0.0, 0.8
    // and 1.0 over 1200 px, the second blue is reached at 960 px and the dark blue at 1200 px.
    // Anything below that keeps the last color.
    val gradient = Brush.verticalGradient(
        colorStops = arrayOf(
            0.0f to Color(0xFF1565C0),
            0.8f to Color(0xFF1976D2),
            1.0f to Color(0xFF0D133D)  // Un azul más oscuro
        ),
        startY = 0f,  // Comienza desde la parte superior
        endY = 1200f  // Un valor fijo para el tamaño del gradiente
    )

    // The drawer content receives the category and account callbacks so it can navigate without
    // knowing about the Scaffold inside it.
    ModalNavigationDrawer(
        drawerContent = {
            DrawerContent(
                onNavigateToProfile = onNavigateToProfile,
                onNavigateToWallet = onNavigateToWallet,
                onNavigateToSettings = onNavigateToSettings,
                onNavigateToHelp = onNavigateToHelp,
                onNavigateToLimpieza = onNavigateToLimpieza,
                onNavigateToPlomeria = onNavigateToPlomeria,
                onNavigateToElectricidad = onNavigateToElectricidad,
                onNavigateToRefrigeracion = onNavigateToRefrigeracion,
                onNavigateToCerrajeria = onNavigateToCerrajeria,
                onNavigateToFumigacion = onNavigateToFumigacion,
                onNavigateToPintura = onNavigateToPintura,
                onLogout = onLogout,
                onDrawerClose = {
                    scope.launch {
                        // close() is a suspending animation, so it runs in the remembered scope
                        // instead of in the click callback directly.
                        drawerState.close()
                    }
                }
            )
        },
        drawerState = drawerState,
        content = {
            Scaffold(
                topBar = {
                    HomeScreenTopBar(
                        onDrawerOpen = { scope.launch { drawerState.open() } }
                    )
                },
                bottomBar = {
                    HomeScreenBottomBar(
                        onNavigateToWallet = onNavigateToWallet,
                        onNavigateToPendingServices = onNavigateToPendingServices,
                        onNavigateToProfile = onNavigateToProfile
                    )
                },
                containerColor = Color.Transparent,
                content = { paddingValues ->
                    HomeScreenContent(
                        paddingValues = paddingValues,
                        gradient = gradient,
                        userName = userName,
                        context = context,
                        onNavigateToLimpieza = onNavigateToLimpieza,
                        onNavigateToPlomeria = onNavigateToPlomeria,
                        onNavigateToElectricidad = onNavigateToElectricidad,
                        onNavigateToRefrigeracion = onNavigateToRefrigeracion,
                        onNavigateToCerrajeria = onNavigateToCerrajeria,
                        onNavigateToFumigacion = onNavigateToFumigacion,
                        onNavigateToPintura = onNavigateToPintura,
                        onNavigateToServiceDetail = onNavigateToServiceDetail
                    )
                }
            )
        }
    )


    // Drawn after ModalNavigationDrawer, so the dialog appears above the whole screen, including
    // the drawer.
    if (showAdminDialog) {
        AdminAccessDialog(
            onConfirm = { showAdminDialog = false },
            onDismiss = { showAdminDialog = false }
        )
    }
}




/**
 * TopAppBar is marked experimental in Material 3, which is why the opt-in is needed. The bar shows
 * the app title and a menu icon that only calls onDrawerOpen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreenTopBar(onDrawerOpen: () -> Unit) {
    TopAppBar(
        title = { Text("Henri", fontWeight = FontWeight.Bold) },
        navigationIcon = {
            IconButton(onClick = onDrawerOpen) {
                // The content description is what accessibility services read for the menu button.
                Icon(Icons.Default.Menu, contentDescription = "Abrir menú")
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color(0xFF1565C0),
            titleContentColor = Color.White,
            navigationIconContentColor = Color.White
        )
    )
}

/**
 * Bottom navigation for the home screen. Only the wallet, pending services and profile
 * destinations get real callbacks here.
 */
@Composable
fun HomeScreenBottomBar(
    onNavigateToWallet: () -> Unit,
    onNavigateToPendingServices: () -> Unit,
    onNavigateToProfile: () -> Unit
) {
    // currentRoute is fixed to "home" so the home item shows as selected. onNavigateToHome does
    // nothing because the user is already on this screen.
    HenriBottomNavigation(
        currentRoute = "home",
        onNavigateToHome = {},
        onNavigateToWallet = onNavigateToWallet,
        onNavigateToPendingServices = onNavigateToPendingServices,
        onNavigateToProfile = onNavigateToProfile
    )
}

/**
 * Scrollable body of the home screen: a greeting line, a prompt line, and a two-column grid of
 * service category cards built from the category callbacks.
 */
@Composable
fun HomeScreenContent(
    paddingValues: PaddingValues,
    gradient: Brush,
    userName: String?,
    context: Context,
    onNavigateToLimpieza: () -> Unit,
    onNavigateToPlomeria: () -> Unit,
    onNavigateToElectricidad: () -> Unit,
    onNavigateToRefrigeracion: () -> Unit,
    onNavigateToCerrajeria: () -> Unit,
    onNavigateToFumigacion: () -> Unit,
    onNavigateToPintura: () -> Unit,
    onNavigateToServiceDetail: (serviceType: String, price: String) -> Unit
) {
    // Each category name is paired with its callback and turned into a ServiceCardData. The name
    // is used both as the title and as the key for getServiceIcon. Every card gets the same fixed
    // price text, "3000 Bs.".
    val categories = listOf(
        "Limpieza" to onNavigateToLimpieza,
        "Plomería" to onNavigateToPlomeria,
        "Electricidad" to onNavigateToElectricidad,
        "Refrigeración" to onNavigateToRefrigeracion,
        "Cerrajería" to onNavigateToCerrajeria,
        "Fumigación" to onNavigateToFumigacion,
        "Pintura" to onNavigateToPintura
    ).map { (name, onClick) -> ServiceCardData(name, getServiceIcon(name), "3000 Bs.") to onClick }
    // Modifier order matters here. The background is applied before the Scaffold insets, so the
    // gradient also fills the area behind the top and bottom bars. The 16 dp padding comes after
    // verticalScroll, so it scrolls together with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(gradient)
            .padding(paddingValues)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The elvis operator replaces a null userName with "Usuario". An empty string is not null,
        // so it passes through as it is.
        Text(
            text = "Hola, ${userName ?: "Usuario"}",
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        Text(text = "¿Qué servicio necesitas hoy?", color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp)
        // chunked(2) splits the list into rows of at most two cards. With the seven categories
        // this gives four rows, and the last row holds only "Pintura".
        categories.chunked(2).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                row.forEach { (service, onClick) ->
                    ServiceCard(service = service, modifier = Modifier.weight(1f), onClick = onClick)
                }
                // A lone card in the last row would otherwise take the full width. The weighted
                // Spacer takes the second half, so the card stays the same width as the cards
                // above it.
                if (row.size == 1) Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}


/**
 * One tappable category card: an icon, a title and a price, stacked and centered on a white
 * rounded card.
 */
@Composable
fun ServiceCard(
    service: ServiceCardData,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // clickable is chained after the caller's modifier, so the weight set in the grid is kept and
    // the whole card area reacts to taps.
    Card(
        modifier = modifier
            .clickable { onClick() },  // Hacemos la tarjeta clickable
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title is reused as the icon's content description, so screen readers announce
            // the category name.
            Icon(
                imageVector = service.icon,
                contentDescription = service.title,
                modifier = Modifier.size(40.dp),
                tint = Color(0xFF0D47A1)
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = service.title,
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // The price is shown exactly as the string given in ServiceCardData; no formatting is
            // applied here.
            Text(
                text = service.price,
                color = Color(0xFF4CAF50),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}


/**
 * Confirmation dialog for admin access. It holds no state of its own and reports the user's choice
 * only through its two callbacks.
 */
@Composable
fun AdminAccessDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // onDismissRequest covers taps outside the dialog and the back button. It uses the same
    // callback as "Cancelar", so every way of leaving the dialog except "Acceder" goes through
    // onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(onClick = onConfirm) {
                Text("Acceder")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancelar")
            }
        },
        title = { Text("Acceso a Administración") },
        text = {
            Text("Ha activado el modo administrador. Desea acceder al panel de control?")
        }
    )
}
