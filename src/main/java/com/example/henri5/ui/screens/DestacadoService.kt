/*
 * Immutable value holder whose equality and copy come from its four fields.
 */
package com.example.henri5.ui.screens

/**
 * precio is stored as text, so callers must parse it before doing arithmetic.
 */
data class DestacadoService(
    val nombre: String,
    val categoria: String,
    val imagen: Int,
    val precio: String
)
