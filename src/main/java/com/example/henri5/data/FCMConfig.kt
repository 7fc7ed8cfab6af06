/*
 * Keeps the device's Firebase Cloud Messaging token and topic subscriptions in step with the
 * signed-in user. initializeFCM fetches the token and stores it through the repository only when a
 * user is already signed in; saveTokenForUser stores a given token for a given id. Both run on a
 * shared IO coroutine scope and return at once, reporting results only through printed lines. The
 * role helpers build topic names and call subscribeToTopic, whose outcome is also only printed.
 */
package com.example.henri5.data

import android.content.Context
import com.example.henri5.data.repository.NotificationRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

@Suppress("ClassName")
object FCMConfig {
    
    private val notificationRepository = NotificationRepository()
    /**
     * This scope is not tied to any Activity or Service lifecycle, so launched work runs until it
     * finishes.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    
    /**
     * 🔔 INICIALIZAR FCM Y OBTENER TOKEN
     */
    fun initializeFCM(context: Context) {
        // await suspends until the token task completes; a failed task throws, which lands in the
        // catch below.
        scope.launch {
            try {
                // Obtener token de FCM
                val token = FirebaseMessaging.getInstance().token.await()
                println("🔥 Token FCM obtenido: $token")
                
                // Guardar token si hay usuario autenticado
                val currentUser = FirebaseAuth.getInstance().currentUser
                // With no signed-in user the token is only printed and not stored;
                // saveTokenForUser can store it once an id is known.
                if (currentUser != null && token != null) {
                    val success = notificationRepository.saveUserToken(
                        userId = currentUser.uid,
                        token = token
                    )
                    
                    if (success) {
                        println("✅ Token FCM guardado para usuario: ${currentUser.uid}")
                    } else {
                        println("❌ Error guardando token FCM")
                    }
                }
                
            } catch (e: Exception) {
                println("❌ Error inicializando FCM: ${e.message}")
            }
        }
    }
    
    /**
     * 🔄 GUARDAR TOKEN PARA UN USUARIO
     */
    fun saveTokenForUser(userId: String, token: String) {
        scope.launch {
            try {
                val success = notificationRepository.saveUserToken(
                    userId = userId,
                    token = token
                )
                
                if (success) {
                    println("✅ Token FCM guardado para usuario: $userId")
                } else {
                    println("❌ Error guardando token FCM para usuario: $userId")
                }
                
            } catch (e: Exception) {
                println("❌ Error guardando token: ${e.message}")
            }
        }
    }
    
    /**
     * 🏷️ SUSCRIBIR A TOPICS ESPECÍFICOS
     */
    fun subscribeToTopic(topic: String) {
        // Returns at once; the listener runs when the subscription task finishes and only logs the
        // result, so callers get no success signal.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    println("✅ Suscrito al topic: $topic")
                } else {
                    println("❌ Error suscribiéndose al topic: $topic")
                }
            }
    }
    
    /**
     * 🧹 DESUSCRIBIR DE TOPICS
     */
    fun unsubscribeFromTopic(topic: String) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    println("✅ Desuscrito del topic: $topic")
                } else {
                    println("❌ Error desuscribiéndose del topic: $topic")
                }
            }
    }
    
    /**
     * 👨‍🔧 SUSCRIBIR TÉCNICOS A TOPICS RELEVANTES
     */
    fun subscribeTechnicianToTopics(specialties: List<String>) {
        // Suscribir a topic por cada especialidad
        specialties.forEach { specialty ->
            subscribeToTopic("technician_${specialty.lowercase()}")
        }
        
        // Suscribir a topic general de técnicos
        subscribeToTopic("technicians")
    }
    
    /**
     * 👨‍💼 SUSCRIBIR ADMINISTRADORES A TOPICS
     */
    fun subscribeAdminToTopics() {
        // These admin topics are fixed, unlike the technician topics built from specialties, where
        // ["Electrical", "gas"] gives technician_electrical, technician_gas and technicians.
        subscribeToTopic("admins")
        subscribeToTopic("admin_notifications")
    }
    
    /**
     * 👤 SUSCRIBIR CLIENTES A TOPICS
     */
    fun subscribeClientToTopics() {
        // Each subscription is a separate asynchronous request, so one can fail while the other
        // succeeds.
        subscribeToTopic("clients")
        subscribeToTopic("client_notifications")
    }
    
}
