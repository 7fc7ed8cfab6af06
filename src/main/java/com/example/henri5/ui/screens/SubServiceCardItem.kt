package com.example.henri5.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class SubServiceCardItem(
    private val items: List<SubService>,
    private val onNavigateToServiceDetail: (SubService) -> Unit,
    private val selectedCategory: MutableState<String>,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val sub = items[index]

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(onNavigateToServiceDetail, sub) {
                    openSubService(onNavigateToServiceDetail, sub)
                }),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White.copy(alpha = 0.9f),
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
            content = subServiceCardContent(sub, selectedCategory),
        )
    }
}
