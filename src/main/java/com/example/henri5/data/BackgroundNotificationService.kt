/*
 * Runs a foreground service that shows an ongoing, low-importance notification which opens
 * MainActivity when tapped. The channel is created in onCreate, before onStartCommand can post to
 * it. onStartCommand moves the service to the foreground only when both the user id and user type
 * extras are present, and otherwise asks the system not to restart it. The coroutine scope lives
 * as long as the service and is cancelled in onDestroy.
 */
package com.example.henri5.data

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.example.henri5.MainActivity
import com.example.henri5.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 🔔 SERVICIO EN PRIMER PLANO PARA NOTIFICACIONES
 * 
 * Mantiene el servicio activo con notificación persistente
 */
class BackgroundNotificationService : Service() {
    
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var notificationManager: NotificationService? = null
    
    companion object {
        /**
         * The same id is used to create the channel and to build the notification, so both must
         * match.
         */
        const val CHANNEL_ID = "HenriBackgroundService"
        const val NOTIFICATION_ID = 1000
        const val EXTRA_USER_ID = "user_id"
        const val EXTRA_USER_TYPE = "user_type"
    }
    
    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }
    
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let { cmd ->
            val userId = cmd.getStringExtra(EXTRA_USER_ID)
            val userType = cmd.getStringExtra(EXTRA_USER_TYPE)
            
            // A null intent or a missing extra falls through to START_NOT_STICKY without calling
            // startForeground.
            if (userId != null && userType != null) {
                // Configurar notificación en primer plano
                val notification = createForegroundNotification()
                startForeground(NOTIFICATION_ID, notification)

                // Inicializar componentes
                notificationManager = NotificationService(this)

                // Lanza una corrutina vacía en el scope del servicio
                serviceScope.launch {
                }
                
                // START_STICKY asks the system to recreate the service after it is killed; that
                // restart delivers a null intent, which this method then treats as missing data.
                return START_STICKY // El servicio se reiniciará si se mata
            }
        }
        return START_NOT_STICKY
    }
    
    override fun onBind(intent: Intent?): IBinder? = null
    
    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
    }
    
    private fun createForegroundNotification(): android.app.Notification {
        val intent = Intent(this, MainActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent; Android 12 and later
        // require a mutability flag such as FLAG_IMMUTABLE.
        val pendingIntent = PendingIntent.getActivity(
            this, 
            0, 
            intent, 
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Henri - Activo")
            .setContentText("Monitoreando nuevas solicitudes...")
            .setSmallIcon(R.drawable.ic_henri_logo)
            .setContentIntent(pendingIntent)
            .setOngoing(true) // No se puede descartar
            .build()
    }
    
    private fun createNotificationChannel() {
        // Channels exist only from API 26; on older versions the builder's own settings apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "Henri Background Service",
                NotificationManager.IMPORTANCE_LOW // Baja importancia para no molestar
            ).apply {
                description = "Servicio en segundo plano para notificaciones"
                setShowBadge(false)
            }
            
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }
}
