/*
 * Renders a technician's summary card from four caller-supplied values. A top row pairs the
 * formatted total earnings with a wallet icon, and a second row shows three StatCard tiles for
 * jobs, rating and reviews. The composable holds no state, so it recomposes whenever any argument
 * changes.
 */
package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.RateReview
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Work
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun TechnicianDashboardCard(
    totalEarnings: Double,
    completedJobs: Int,
    rating: Double,
    totalReviews: Int
) {
    Card {
        Column(modifier = Modifier.padding(20.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text("Ganancias Totales", color = Color.Gray, fontSize = 14.sp)
                    // "%,.0f" rounds to a whole number with grouping separators in the default
                    // locale, so 12345.6 shows as "12,346 Bs" under an English locale.
                    Text(
                        "${"%,.0f".format(totalEarnings)} Bs",
                        color = Color(0xFF059669),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The icon has a null content description, so accessibility services skip it and
                // the amount is read from the text beside it.
                Icon(
                    Icons.Filled.AccountBalanceWallet,
                    null,
                    modifier = Modifier.size(40.dp),
                    tint = Color(0xFF059669)
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // SpaceEvenly with Top alignment gives the three tiles equal gaps and lines up their
            // tops even if their heights differ. The rating is not rounded, so 4.5 shows as "4.5
            // ⭐" but 4.666 shows every digit Double.toString gives.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                StatCard(
                    "Trabajos",
                    "$completedJobs",
                    Icons.Filled.Work,
                    Color(0xFF3B82F6)
                )
                // Usamos el valor de rating directamente
                StatCard(
                    "Calificación",
                    "$rating ⭐",
                    Icons.Filled.Star,
                    Color(0xFFF59E0B)
                )

                // The review count is shown as its raw integer, so zero reviews display "0" next
                // to whatever rating was passed.
                StatCard(
                    "Reseñas",
                    "$totalReviews",
                    Icons.Filled.RateReview,
                    Color(0xFF8B5CF6)
                )
            }
        }
    }
}
