/*
 * Immutable value holding a technician's identifiers and contact strings, compared by all five
 * fields.
 */
package com.example.henri5.ui.screens

data class PendingTechnician(
    val id: String,
    val name: String,
    val email: String,
    val phone: String,
    val documentId: String,
)
