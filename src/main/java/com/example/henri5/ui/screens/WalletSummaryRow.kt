/*
 * Draws a full-width row of three cards showing the total earnings, monthly earnings and pending
 * withdrawals given to the constructor. The class is called like a function from inside a lazy
 * list item. Each card's content comes from a summary builder that receives one amount, and each
 * card has its own fixed container color.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class WalletSummaryRow(
    private val totalEarnings: Double,
    private val monthlyEarnings: Double,
    private val pendingWithdrawals: Double
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Summary cards: total, monthly and pending amounts side by side
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // All three cards use weight 1.0f, so they share equally the width left after the two
            // 8 dp gaps. For a 400 dp row, each card gets (400 - 16) / 3 = 128 dp.
            Card(
                modifier = Modifier.weight(1.0f),
                colors = CardDefaults.cardColors(containerColor = Color(0xFF2E7D32)),
                content = totalEarningsSummary(totalEarnings)
            )
            Card(
                modifier = Modifier.weight(1.0f),
                colors = CardDefaults.cardColors(containerColor = Color(0xFF1976D2)),
                content = monthlyEarningsSummary(monthlyEarnings)
            )
            Card(
                modifier = Modifier.weight(1.0f),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFFF6F00)),
                content = pendingWithdrawalsSummary(pendingWithdrawals)
            )
        }
    }
}
