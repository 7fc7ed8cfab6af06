package com.example.henri5.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal fun statusFilterCardContent(
    selectedFilter: MutableState<String>
): @Composable ColumnScope.() -> Unit = {
                // Filtro por estado
                Column(
                    modifier = Modifier.padding(16.dp)
                ) {
                    Text(
                        text = "Filtrar por estado:",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = Color(0xFF1F2937)
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    
                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        val statusFilters = listOf(
                            "TODOS" to Triple("Todos", Color(0xFF3B82F6), "\uD83D\uDCCB"),
                            "PENDIENTE" to Triple("Pendientes", Color(0xFFF59E0B), "\u23F3"),
                            "EN_PROGRESO" to Triple("En Progreso", Color(0xFF10B981), "\uD83D\uDD04"),
                            "PENDIENTE_PAGO" to Triple("Pendiente Pago", Color(0xFFEF4444), "\uD83D\uDCB3")
                        )
                        items(
                            statusFilters.size,
                            null,
                            PendingContentTypeAt(
                                PendingNullContentType,
                                statusFilters
                            ),
                            statusFilterChip(
                                statusFilters,
                                selectedFilter
                            )
                        )
                    }
                }
}
