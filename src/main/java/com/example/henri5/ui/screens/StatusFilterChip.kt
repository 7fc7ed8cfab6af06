package com.example.henri5.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

// Un chip del filtro por estado
fun statusFilterChip(
    statusFilters: List<Pair<String, Triple<String, Color, String>>>,
    selectedFilter: MutableState<String>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
        val (status, filter) = statusFilters[index]
        val (label, color, emoji) = filter
        FilterChip(
            selected = selectedFilter.value == status,
            onClick = { selectedFilter.value = status },
            label = { Text("$emoji $label", fontSize = 12.sp) },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = color,
                selectedLabelColor = Color.White
            )
        )
}
