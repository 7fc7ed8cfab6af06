/*
 * Posts three kinds of local notification (new service requests, status updates and payments),
 * each on its own channel and under its own fixed ID. Constructing the object registers the
 * channels, so an instance must exist before any show method is called. Each show method builds an
 * intent that relaunches MainActivity with a "navigate_to" extra and wraps it in a PendingIntent.
 * It then builds the notification with NotificationCompat and posts it only if notifications are
 * enabled, dropping it silently on a SecurityException.
 */
package com.example.henri5.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.henri5.MainActivity
import com.example.henri5.R

class NotificationService(private val context: Context) {
    
    companion object {
        // Canales de notificación
        const val CHANNEL_ID_NEW_REQUEST = "new_service_request"
        const val CHANNEL_ID_STATUS_UPDATE = "status_update"
        const val CHANNEL_ID_PAYMENT = "payment_notification"
        
        // IDs de notificación
        const val NOTIFICATION_ID_NEW_REQUEST = 1001
        /**
         * With one fixed ID per kind, a new notification replaces the one of the same kind still
         * showing. For example, a second request overwrites the first. These IDs also serve as
         * PendingIntent request codes.
         */
        const val NOTIFICATION_ID_STATUS_UPDATE = 1002
        const val NOTIFICATION_ID_PAYMENT = 1003
    }
    
    init {
        // This runs once per instance. Re-creating an existing channel does not reset the
        // importance the user chose.
        createNotificationChannels()
    }
    
    /**
     * Crear canales de notificación (requerido para Android 8.0+)
     */
    private fun createNotificationChannels() {
        // Channels exist only from API 26. Below that, nothing is registered and the priority set
        // on each builder decides how the notification is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Canal para nuevas solicitudes (alta prioridad)
            val newRequestChannel = NotificationChannel(
                CHANNEL_ID_NEW_REQUEST,
                "Nuevas Solicitudes",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Notificaciones de nuevas solicitudes de servicio"
                enableVibration(true)
            }
            
            // Canal para actualizaciones de estado
            val statusUpdateChannel = NotificationChannel(
                CHANNEL_ID_STATUS_UPDATE,
                "Actualizaciones de Estado",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "Actualizaciones sobre el estado de tus servicios"
            }
            
            // Canal para notificaciones de pago
            val paymentChannel = NotificationChannel(
                CHANNEL_ID_PAYMENT,
                "Pagos",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Notificaciones relacionadas con pagos"
                enableVibration(true)
            }
            
            val channels = listOf(newRequestChannel, statusUpdateChannel, paymentChannel)
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            for (channel in channels) {
                notificationManager.createNotificationChannel(channel)
            }
        }
    }
    
    /**
     * Mostrar notificación de nueva solicitud para técnicos
     */
    fun showNewServiceRequestNotification(
        serviceName: String,
        clientName: String,
        address: String,
        price: String,
        distance: String = "",
        estimatedTime: String = ""
    ) {
        val intent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK discards the app's current task, so a tap opens a fresh
            // MainActivity instead of the screen that was left open.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("navigate_to", "technician_requests")
        }
        
        // Using the notification ID as the request code keeps the three kinds' PendingIntents
        // apart. FLAG_UPDATE_CURRENT swaps in the newest extras, and FLAG_IMMUTABLE supplies the
        // explicit mutability that API 31 and later require.
        val pendingIntent = PendingIntent.getActivity(
            context,
            NOTIFICATION_ID_NEW_REQUEST,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        
        // The expanded text shows distance and time only when both are non-empty, and otherwise
        // shows the address. For example, a distance of "2 km" with an empty time takes the
        // address branch here, while the collapsed line below still shows "2 km" because it checks
        // distance alone.
        val contentText = if (distance.isNotEmpty() && estimatedTime.isNotEmpty()) {
            "Servicio: $serviceName\nCliente: $clientName\nDistancia: $distance\nTiempo: $estimatedTime\nPrecio: $price"
        } else {
            "Servicio: $serviceName\nCliente: $clientName\nDirección: $address\nPrecio: $price"
        }
        
        // The collapsed line is the service name plus the distance, or the address when the
        // distance is empty. BigTextStyle shows the full multi-line text when the notification is
        // expanded.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID_NEW_REQUEST)
            .setSmallIcon(R.drawable.ic_henri_logo) // Usar icono existente
            .setContentTitle("🔔 Nueva solicitud cerca de ti")
            .setContentText("$serviceName - ${distance.ifEmpty { address }}")
            .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        
        // Posting can throw SecurityException when the notification permission is missing. It is
        // caught here and the notification is not shown.
        try {
            // If the user has turned notifications off, nothing is posted and no error is raised.
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                NotificationManagerCompat.from(context).notify(NOTIFICATION_ID_NEW_REQUEST, notification)
            }
        } catch (e: SecurityException) {
            // Permisos de notificación no otorgados
        }
    }
    
    /**
     * Mostrar notificación de actualización de estado
     */
    fun showStatusUpdateNotification(
        serviceName: String,
        status: String,
        isForClient: Boolean = false
    ) {
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Clients go to their pending services and everyone else goes to technician requests.
            putExtra("navigate_to", if (isForClient) "pending_services" else "technician_requests")
        }
        
        val pendingIntent = PendingIntent.getActivity(
            context,
            NOTIFICATION_ID_STATUS_UPDATE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        
        // Only these exact uppercase codes get a specific title, so a value such as "accepted"
        // falls to the generic one. The raw status still appears in the content text.
        val title = when (status) {
            "ACCEPTED" -> "Solicitud aceptada"
            "IN_PROGRESS" -> "Servicio en progreso"
            "COMPLETED" -> "Servicio completado"
            "CONFIRMED" -> "Servicio confirmado"
            "PAID" -> "Pago confirmado"
            else -> "Actualización de estado"
        }
        
        // Default priority matches this channel's lower importance, so status updates are quieter
        // than requests and payments.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID_STATUS_UPDATE)
            .setSmallIcon(R.drawable.ic_henri_logo) // Usar icono existente
            .setContentTitle(title)
            .setContentText("$serviceName - $status")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        
        try {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                NotificationManagerCompat.from(context).notify(NOTIFICATION_ID_STATUS_UPDATE, notification)
            }
        } catch (e: SecurityException) {
            // Permisos de notificación no otorgados
        }
    }
    
    /**
     * Mostrar notificación de pago
     */
    fun showPaymentNotification(
        amount: String,
        type: String,
        isForClient: Boolean = false
    ) {
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("navigate_to", if (isForClient) "wallet" else "technician_wallet")
        }
        
        val pendingIntent = PendingIntent.getActivity(
            context,
            NOTIFICATION_ID_PAYMENT,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        
        // Only PAYMENT depends on the side: the client sees "made" and the technician sees
        // "received". Any unknown type gets the generic title.
        val title = when (type) {
            "DEPOSIT" -> "Depósito realizado"
            "PAYMENT" -> if (isForClient) "Pago realizado" else "Pago recibido"
            "REFUND" -> "Reembolso procesado"
            else -> "Transacción completada"
        }
        
        // The amount is shown exactly as passed in, so any currency formatting has to happen in
        // the caller.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID_PAYMENT)
            .setSmallIcon(R.drawable.ic_henri_logo) // Usar icono existente
            .setContentTitle(title)
            .setContentText("Monto: $amount")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        
        try {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                NotificationManagerCompat.from(context).notify(NOTIFICATION_ID_PAYMENT, notification)
            }
        } catch (e: SecurityException) {
            // Permisos de notificación no otorgados
        }
    }
}
