/*
 * A top-level service in the catalogue, with its category, icon and text timestamps.
 */
package com.example.henri5.data.model

data class Service(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val category: String = "",
    val icon: String = "",
    val createdAt: String = "",
    val updatedAt: String = ""
)
