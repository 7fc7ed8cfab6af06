package com.example.henri5.ui.screens

// Un servicio del cliente tal como lo muestra la tarjeta de Servicios Pendientes
data class PendingService(
    val serviceName: String,
    val technicianName: String,
    val status: String, // PENDIENTE, EN_PROGRESO, PENDIENTE_PAGO
    val price: String,
    val date: String,
    val time: String,
    val address: String
)
