package com.example.henri5.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The title, icon and price for one service card, with the price already formatted as display
 * text.
 */
data class ServiceCardData(
    val title: String,
    val icon: ImageVector,
    val price: String
)
