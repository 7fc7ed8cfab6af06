/*
 * Shows the sign-up terms for technicians as a scrolling page of fixed Spanish text over a green
 * gradient, ending in a decline/accept button row. TechnicianTermsScreen builds the Scaffold and
 * lays out, in a fixed order, a header, seven sections that each pass two fixed strings to
 * TermsCard, and the buttons. No state is kept here. The only outputs are the caller's two
 * callbacks, which reach the buttons unchanged.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TechnicianTermsScreen(
    onBackClick: () -> Unit,
    onAcceptAndContinue: () -> Unit
) {
    // endY is a fixed 1200 pixels rather than the screen height. With the default clamp tiling,
    // any space below 1200 px stays the last colour stop's dark green.
    val gradientBackground = Brush.verticalGradient(
        colorStops = arrayOf(
            0.0f to Color(0xFF059669),
            0.5f to Color(0xFF10B981),
            1.0f to Color(0xFF047857)
        ),
        startY = 0.0f,
        endY = 1200.0f
    )

    // The gradient Box fills the whole Scaffold content area, including the space under the top
    // bar. That is why the transparent top bar shows the gradient behind it.
    Scaffold(
        topBar = { TechnicianTermsTopBar() },
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(gradientBackground),
                contentAlignment = Alignment.TopStart
            ) {
                // The Scaffold paddingValues come first, so the first item starts below the top
                // bar. The extra 16.dp then insets the content from every edge. Because LazyColumn
                // scrolls, long text on small screens stays reachable.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Each item is a separate lazy entry, so the 16.dp spacing applies between
                    // every pair of sections.
                    item { TechnicianTermsHeader() }
                    item { TechnicianTermsWelcome() }
                    item { TechnicianTermsResponsibilities() }
                    item { TechnicianTermsTimePolicy() }
                    item { TechnicianTermsSafetyRules() }
                    item { TechnicianTermsVerification() }
                    item { TechnicianTermsDataPrivacy() }
                    item { TechnicianTermsConsent() }
                    // Declining goes to onBackClick, so the screen has no separate decline action.
                    // Accepting calls onAcceptAndContinue.
                    item { TechnicianTermsButtons(onDecline = onBackClick, onAccept = onAcceptAndContinue) }
                }
            }
        }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TechnicianTermsTopBar() {
    // The transparent container lets the gradient from the screen's Box show through the bar.
    TopAppBar(
        title = { Text("Términos para técnicos", color = Color.White) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
    )
}

@Composable
fun TechnicianTermsHeader() {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            "Términos y Condiciones para Técnicos",
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // The subtitle is drawn in white at 80% opacity, so it reads as secondary to the title.
        Text("Lee con atención antes de registrarte", color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp)
    }
}

/**
 * Each section composable is a one-expression wrapper around TermsCard with a heading string and a
 * body string. To edit a section's wording, change only these literals.
 */
@Composable
fun TechnicianTermsWelcome() = TermsCard(
    "Bienvenido a Henri",
    "Como técnico independiente ofreces tus servicios a los clientes de la aplicación. Al registrarte aceptas estos términos."
)

@Composable
fun TechnicianTermsResponsibilities() = TermsCard(
    "Responsabilidades",
    "Debes realizar cada trabajo aceptado con calidad, usar tus propias herramientas y tratar al cliente con respeto."
)

@Composable
fun TechnicianTermsTimePolicy() = TermsCard(
    "Puntualidad",
    "Llega a la hora acordada. Si no puedes asistir, avisa al cliente desde la aplicación con anticipación."
)

@Composable
fun TechnicianTermsSafetyRules() = TermsCard(
    "Normas de seguridad",
    "Sigue las normas de seguridad de tu oficio y no pongas en riesgo al cliente, su hogar ni a ti mismo."
)

@Composable
fun TechnicianTermsVerification() = TermsCard(
    "Verificación",
    "Tu cédula, datos bancarios y referencias serán revisados antes de aprobar tu cuenta."
)

@Composable
fun TechnicianTermsDataPrivacy() = TermsCard(
    "Privacidad de datos",
    "Usa los datos de los clientes solo para realizar el servicio. No los compartas con terceros."
)

@Composable
fun TechnicianTermsConsent() = TermsCard(
    "Consentimiento",
    "Al aceptar confirmas que has leído y entendido estos términos y que los datos que das son veraces."
)

/**
 * As an extension on LazyItemScope, this can only be called inside a LazyColumn item block, as the
 * screen does. It forwards both callbacks unchanged to ClientTermsButtons, so clients and
 * technicians share one button row.
 */
@Composable
fun LazyItemScope.TechnicianTermsButtons(onDecline: () -> Unit, onAccept: () -> Unit) =
    ClientTermsButtons(onDecline = onDecline, onAccept = onAccept)
