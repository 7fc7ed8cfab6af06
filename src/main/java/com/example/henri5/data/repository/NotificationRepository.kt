/*
 * Reads and writes push-notification data in Firestore: device tokens kept on documents in the
 * users collection, and per-user notification records in the notifications collection. Token
 * lookups return lists of tokens filtered by user type and approval, and optionally by service.
 * Each method suspends on a Firestore or messaging Task with await. Every method catches any
 * exception, logs it, and returns false, null or an empty list, so callers cannot tell a failure
 * from an empty result.
 */
package com.example.henri5.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await
import java.time.LocalDateTime

class NotificationRepository {

    /**
     * Both collection references come from the default Firestore instance and are made once per
     * repository object.
     */
    private val firestore = FirebaseFirestore.getInstance()
    private val usersCollection = firestore.collection("users")
    private val notificationsCollection = firestore.collection("notifications")

    /**
     * Guardar token FCM del usuario
     */
    suspend fun saveUserToken(userId: String, token: String): Boolean {
        return try {
            val updates = mapOf(
                "fcmToken" to token,
                "updatedAt" to LocalDateTime.now().toString()
            )

            // update changes only the listed fields and fails if the user document does not exist,
            // which ends in the catch and returns false.
            usersCollection.document(userId)
                .update(updates)
                .await()

            println("✅ Token FCM guardado para usuario: $userId")
            true
        } catch (e: Exception) {
            println("❌ Error guardando token FCM: ${e.message}")
            false
        }
    }

    /**
     * Obtener token FCM de un usuario específico
     */
    suspend fun getUserToken(userId: String): String? {
        return try {
            val document = usersCollection.document(userId).get().await()
            // Returns null both when the field is absent and when the read fails.
            document.getString("fcmToken")
        } catch (e: Exception) {
            println("❌ Error obteniendo token FCM: ${e.message}")
            null
        }
    }

    /**
     * Obtener tokens de todos los técnicos aprobados
     */
    suspend fun getApprovedTechnicianTokens(): List<String> {
        return try {
            // Matches approved technicians whose fcmToken is not null; the != null filter also
            // leaves out documents that lack the field.
            val snapshot = usersCollection
                .whereEqualTo("userType", "TECNICO")
                .whereEqualTo("isApproved", true)
                .whereNotEqualTo("fcmToken", null)
                .get()
                .await()

            // mapNotNull drops any match whose fcmToken is not a string, so the list can be
            // shorter than the snapshot.
            snapshot.documents.mapNotNull { it.getString("fcmToken") }
        } catch (e: Exception) {
            println("❌ Error obteniendo tokens de técnicos: ${e.message}")
            emptyList()
        }
    }

    /**
     * Obtener tokens de técnicos filtrados por especialidad
     */
    suspend fun getTechnicianTokensBySpecialty(specialty: String): List<String> {
        return try {
            // Uses the same filters as above plus array-contains, so only users whose services
            // array holds this exact string match.
            val snapshot = usersCollection
                .whereEqualTo("userType", "TECNICO")
                .whereEqualTo("isApproved", true)
                .whereArrayContains("services", specialty)
                .whereNotEqualTo("fcmToken", null)
                .get()
                .await()

            snapshot.documents.mapNotNull { it.getString("fcmToken") }
        } catch (e: Exception) {
            println("❌ Error obteniendo tokens por especialidad: ${e.message}")
            emptyList()
        }
    }

    /**
     * Guardar notificación en historial
     */
    suspend fun saveNotification(
        userId: String,
        title: String,
        body: String,
        type: String,
        data: Map<String, String> = emptyMap()
    ): Boolean {
        return try {
            // read starts false and only markNotificationAsRead sets it true; createdAt is stored
            // as text, and getUserNotifications sorts on it.
            val notification = mapOf(
                "userId" to userId,
                "title" to title,
                "body" to body,
                "type" to type,
                "data" to data,
                "read" to false,
                "createdAt" to LocalDateTime.now().toString()
            )

            notificationsCollection.add(notification).await()

            println("✅ Notificación guardada para usuario: $userId")
            true
        } catch (e: Exception) {
            println("❌ Error guardando notificación: ${e.message}")
            false
        }
    }

    /**
     * Obtener notificaciones de un usuario
     */
    suspend fun getUserNotifications(userId: String): List<Map<String, Any>> {
        return try {
            // Sorts newest first by comparing createdAt strings, which follows time order because
            // LocalDateTime text runs from year down to fractions of a second; at most 50 are
            // returned.
            val snapshot = notificationsCollection
                .whereEqualTo("userId", userId)
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .limit(50)
                .get()
                .await()

            // The document id is added under "id", and the right side of plus wins, so data {id:
            // x, title: t} with document id abc gives {id: abc, title: t}.
            snapshot.documents.map { (it.data ?: emptyMap()) + ("id" to it.id) }
        } catch (e: Exception) {
            println("❌ Error obteniendo notificaciones: ${e.message}")
            emptyList()
        }
    }

    /**
     * Marcar notificación como leída
     */
    suspend fun markNotificationAsRead(notificationId: String): Boolean {
        return try {
            // update needs an existing document, so an unknown id fails and returns false.
            notificationsCollection.document(notificationId)
                .update("read", true)
                .await()
            true
        } catch (e: Exception) {
            println("❌ Error marcando notificación como leída: ${e.message}")
            false
        }
    }

    /**
     * Obtener token actual del dispositivo
     */
    suspend fun getCurrentDeviceToken(): String? {
        return try {
            // Gets this device's registration token; it is not stored here, so saveUserToken must
            // be called to persist it.
            val token = FirebaseMessaging.getInstance().token.await()
            println("🔥 Token FCM obtenido: $token")
            token
        } catch (e: Exception) {
            println("❌ Error obteniendo token FCM: ${e.message}")
            null
        }
    }
}
