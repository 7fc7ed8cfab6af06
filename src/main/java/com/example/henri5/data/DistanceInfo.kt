/*
 * Holds a distance in kilometres and travel minutes, each with display text.
 */
package com.example.henri5.data

data class DistanceInfo(
    val distanceKm: Double,
    val formattedDistance: String,
    val estimatedTimeMinutes: Int,
    val formattedTime: String
)
