package com.example.henri5.data.model

/**
 * Usuario de la app. Se construye con los nombres en español; las pantallas leen los nombres en
 * inglés, que devuelven el mismo valor.
 */
data class User(
    val id: String = "",
    val nombre: String = "",
    val email: String = "",
    val telefono: String = "",
    val tipoUsuario: String = "CLIENTE",
    val saldoAcumulado: Double = 0.0,
    val calificacionPromedio: Double = 0.0,
    val trabajosCompletados: Int = 0,
    val disponibleParaTrabajos: Boolean = false,
    val documentoIdentidad: String = "",
    val datosBancarios: BankData? = null,
    val referencias: List<Reference> = emptyList(),
    val especialidades: List<String> = emptyList(),
    val address: String = "",
    val isApproved: Boolean = false,
    val fechaRegistro: String = "",
    val ultimaActividad: String = ""
) {
    val name: String get() = nombre
    val phone: String get() = telefono
    val userType: String get() = tipoUsuario
    val walletBalance: Double get() = saldoAcumulado
    val services: List<String> get() = especialidades
}
