package com.example.henri5.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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

// Chip de categoría: al pulsarlo se selecciona la categoría.
internal fun selectCategory(category: String, selectedCategory: MutableState<String>): () -> Unit =
    { selectedCategory.value = category }

internal fun categoryChipLabel(category: String, selectedCategory: MutableState<String>): @Composable () -> Unit =
    { Text(category) }

// Tarjeta de categoría: icono y nombre; al pulsarla se selecciona la categoría.
internal fun categoryCardContent(category: ServiceCategory, selectedCategory: MutableState<String>): @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { selectedCategory.value = category.name }.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(category.icon, contentDescription = category.name, tint = category.color)
        Spacer(Modifier.width(12.dp))
        Text(category.name, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}

internal fun openSubService(onNavigateToServiceDetail: (SubService) -> Unit, sub: SubService): () -> Unit =
    { onNavigateToServiceDetail(sub) }

// Tarjeta de subservicio: nombre, descripción y precio.
internal fun subServiceCardContent(sub: SubService, selectedCategory: MutableState<String>): @Composable ColumnScope.() -> Unit = {
    Text(sub.name, modifier = Modifier.padding(start = 16.dp, top = 16.dp), color = Color.Black, fontWeight = FontWeight.Medium)
    Text(sub.description, modifier = Modifier.padding(horizontal = 16.dp), color = Color.Gray, fontSize = 12.sp)
    Text(sub.price, modifier = Modifier.padding(start = 16.dp, bottom = 16.dp), color = Color(0xFF4CAF50), fontWeight = FontWeight.Bold)
}
