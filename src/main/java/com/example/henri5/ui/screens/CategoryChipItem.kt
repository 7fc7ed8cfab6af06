package com.example.henri5.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

class CategoryChipItem(
    private val items: List<String>,
    private val selectedCategory: MutableState<String>,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val category = items[index]

        val isSelected = selectedCategory.value == category

        FilterChip(
            selected = isSelected,
            onClick = remember(category) {
                selectCategory(category, selectedCategory)
            },
            label = categoryChipLabel(category, selectedCategory),
            colors = FilterChipDefaults.filterChipColors(
                containerColor = Color.White.copy(alpha = 0.08f),
                labelColor = Color.White.copy(alpha = 0.7f),
                selectedContainerColor = Color(0xFF1976D2),
                selectedLabelColor = Color.White,
            ),
        )
    }
}
