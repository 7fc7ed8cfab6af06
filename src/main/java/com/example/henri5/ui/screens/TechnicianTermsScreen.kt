package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun TechnicianTermsScreen(
    onAccept: () -> Unit,
    onDecline: () -> Unit
) {
    val gradientBackground = Brush.verticalGradient(
        colorStops = arrayOf(
            0.0f to Color(0xFF059669),
            0.5f to Color(0xFF10B981),
            1.0f to Color(0xFF047857)
        ),
        startY = 0.0f,
        endY = 1200.0f
    )

    Scaffold(
        topBar = { TechnicianTermsTopBar() },
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(gradientBackground),
                contentAlignment = Alignment.TopStart
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    item { TechnicianTermsHeader() }
                    item { TechnicianTermsWelcome() }
                    item { TechnicianTermsResponsibilities() }
                    item { TechnicianTermsTimePolicy() }
                    item { TechnicianTermsSafetyRules() }
                    item { TechnicianTermsVerification() }
                    item { TechnicianTermsDataPrivacy() }
                    item { TechnicianTermsConsent() }
                    item { TechnicianTermsButtons(onDecline = onDecline, onAccept = onAccept) }
                }
            }
        }
    )
}
