/*
 * Shows a scrolling list of terms sections over a green gradient, followed by accept and decline
 * buttons. ClientTermsScreen builds the layout and hands each section's title and body string
 * resource ids to InfoCard, which resolves them and draws them through TermsCard. Navigation stays
 * with the caller through the two callbacks.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.henri5.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClientTermsScreen(
    onBackClick: () -> Unit,
    onAcceptAndContinue: () -> Unit
) {
    // The stops are fractions of the 0 to 1200 pixel span. Past endY the default clamp mode keeps
    // the last colour, so tall screens end in solid dark green.
    val gradientBackground = Brush.verticalGradient(
        colorStops = arrayOf(
            0.0f to Color(0xFF059669),
            0.5f to Color(0xFF10B981),
            1.0f to Color(0xFF047857)
        ),
        startY = 0f,
        endY = 1200f
    )

    // The Box ignores paddingValues and fills the whole content area, and the app bar's container
    // is transparent, so the gradient also shows behind the title.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.client_terms_screen_title), color = TextColor) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(gradientBackground)
        ) {
            // The Scaffold insets come first so no card sits under the top bar, then a 16 dp
            // margin. spacedBy puts 16 dp between items, but none before the first card or after
            // the buttons.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Each item is a title and text resource pair, and the order here is the order on
                // screen. Adding a section needs both strings plus one more line.
                item { InfoCard(titleRes = R.string.terms_legal_info_title, textRes = R.string.terms_legal_info_text) }
                item { InfoCard(titleRes = R.string.terms_cookies_title, textRes = R.string.terms_cookies_text) }
                item { InfoCard(titleRes = R.string.terms_terms_of_use_title, textRes = R.string.terms_terms_of_use_text) }
                item { InfoCard(titleRes = R.string.terms_ai_title, textRes = R.string.terms_ai_text) }
                item { InfoCard(titleRes = R.string.terms_transparency_title, textRes = R.string.terms_transparency_text) }
                item { InfoCard(titleRes = R.string.terms_premium_title, textRes = R.string.terms_premium_text) }
                item { InfoCard(titleRes = R.string.terms_widget_title, textRes = R.string.terms_widget_text) }
                item { InfoCard(titleRes = R.string.terms_permissions_title, textRes = R.string.terms_permissions_text) }
                item { InfoCard(titleRes = R.string.terms_data_removal_title, textRes = R.string.terms_data_removal_text) }
                item {
                    // The back callback doubles as the decline action, so declining and going back
                    // lead to the same place.
                    ClientTermsButtons(onDecline = onBackClick, onAccept = onAcceptAndContinue)
                }
            }
        }
    }
}

/**
 * Only the top bar title uses this; card text uses its own dark grays.
 */
private val TextColor = Color.White

@Composable
fun InfoCard(titleRes: Int, textRes: Int) {
    // Both ids must name string resources, since stringResource throws if one is missing.
    TermsCard(title = stringResource(titleRes), text = stringResource(textRes))
}

// White card with a title and a paragraph, shared by the client and technician terms.
@Composable
internal fun TermsCard(title: String, text: String) {
    // The 0.95 alpha lets a faint trace of the gradient show through each card.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.95f))
    ) {
        Column(modifier = Modifier.padding(20.dp)) {
            Text(title, fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1F2937))
            Spacer(modifier = Modifier.height(8.dp))
            Text(text, fontSize = 14.sp, color = Color(0xFF374151))
        }
    }
}
