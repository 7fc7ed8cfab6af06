package com.example.henri5.data.repository

import com.example.henri5.data.model.User
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

/**
 * Repository de usuarios en la colección "users" de Firestore
 */
class UserRepository {

    private val usersCollection = FirebaseFirestore.getInstance().collection("users")

    // Verificar si existe un usuario con ese teléfono
    suspend fun userExists(phone: String): Boolean {
        return getUserByPhone(phone) != null
    }

    // Obtener un usuario por su teléfono
    suspend fun getUserByPhone(phone: String): User? {
        return try {
            val doc = usersCollection.whereEqualTo("phone", phone).get().await().documents.firstOrNull()
            // El saldo lo actualizan las transacciones en "walletBalance"
            doc?.toObject(User::class.java)?.copy(id = doc.id, saldoAcumulado = doc.getDouble("walletBalance") ?: 0.0)
        } catch (e: Exception) {
            println("❌ Error obteniendo usuario: ${e.message}")
            null
        }
    }

    // Guardar nombre, correo y teléfono de un usuario guardado; el resto del documento se conserva
    suspend fun updateProfile(user: User): Boolean {
        return try {
            val fields = mapOf("nombre" to user.nombre, "name" to user.name, "email" to user.email,
                "telefono" to user.telefono, "phone" to user.phone)
            usersCollection.document(user.id).update(fields).await()
            true
        } catch (e: Exception) {
            println("❌ Error actualizando usuario: ${e.message}")
            false
        }
    }

    // Guardar un usuario; devuelve su id
    suspend fun saveUser(user: User): String? {
        return try {
            val id = if (user.id.isNotEmpty()) {
                usersCollection.document(user.id).set(user).await()
                user.id
            } else {
                usersCollection.add(user).await().id
            }
            println("✅ Usuario guardado: $id")
            id
        } catch (e: Exception) {
            println("❌ Error guardando usuario: ${e.message}")
            null
        }
    }
}
