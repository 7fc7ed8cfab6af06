/*
 * A priced item that belongs to one Service through serviceId. Its basePrice is the value the
 * admin prices screen edits.
 */
package com.example.henri5.data.model

data class SubService(
    val id: String = "",
    val serviceId: String = "",
    val name: String = "",
    val description: String = "",
    val basePrice: Double = 0.0,
    val category: String = "",
    val includedItems: String = "",
    val excludedItems: String = "",
    val requirements: String = "",
    val icon: String = "",
    val createdAt: String = "",
    val updatedAt: String = ""
)
