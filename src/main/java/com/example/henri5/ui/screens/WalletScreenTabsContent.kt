/*
 * Draws a two-tab selector row for a wallet screen: a history tab labelled "Transacciones" and a
 * payment tab labelled "Métodos de Pago", each an icon stacked over a label. The selected index
 * lives in a MutableState<Int> that the caller passes in, so the caller owns it. Tapping a tab
 * writes 0 or 1 into that state, and because both tabs read selectedTab.value, Compose recomposes
 * them with swapped background, tint, text color and weight.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds only a reference to the shared index. Any value other than 0 or 1 leaves both tabs drawn
 * unselected.
 */
internal class WalletScreenTabsContent(
    private val selectedTab: MutableState<Int>
) {
    /**
     * Being an operator lets an instance be called like a function from inside a Column, for
     * example tabs(this).
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Pestañas
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) on both boxes splits the row width equally. Because clickable comes
            // before background and padding, the tap target covers the whole box, including its
            // 16dp padding. The background, applied before padding, fills the padded area as well.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clickable { selectedTab.value = 0 }
                    .background(
                        color = if (selectedTab.value == 0) Color(0xFF3B82F6) else Color.Transparent,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The icon turns white on the blue selected background and grey otherwise.
                    Icon(
                        imageVector = Icons.Default.History,
                        contentDescription = "Historial",
                        modifier = Modifier.size(24.dp),
                        tint = if (selectedTab.value == 0) Color.White else Color(0xFF6B7280)
                    )
                    // Adds a fixed 4dp gap between the icon and the label.
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "Transacciones",
                        color = if (selectedTab.value == 0) Color.White else Color(0xFF374151),
                        fontSize = 12.sp,
                        fontWeight = if (selectedTab.value == 0) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
            // Mirrors the first tab with index 1, so a new tab needs its own Box and the next
            // unused index.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clickable { selectedTab.value = 1 }
                    .background(
                        color = if (selectedTab.value == 1) Color(0xFF3B82F6) else Color.Transparent,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Default.Payment,
                        contentDescription = "Pagos",
                        modifier = Modifier.size(24.dp),
                        tint = if (selectedTab.value == 1) Color.White else Color(0xFF6B7280)
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // When selected, the label uses white bold text; otherwise it is dark grey and
                    // normal weight.
                    Text(
                        text = "Métodos de Pago",
                        color = if (selectedTab.value == 1) Color.White else Color(0xFF374151),
                        fontSize = 12.sp,
                        fontWeight = if (selectedTab.value == 1) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
    }
}
