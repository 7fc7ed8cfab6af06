package com.example.henri5

import android.app.Application
import com.example.henri5.data.FCMConfig
import com.example.henri5.data.FirebaseConfig

/**
 * ✅ APLICACIÓN ANDROID PARA HENRI
 * 
 * Clase Application personalizada para inicializar Firebase
 * antes de que se cree cualquier Activity
 */
class HenriApplication : Application() {
    
    override fun onCreate() {
        super.onCreate()
        
        // 🔥 INICIALIZAR FIREBASE PRIMERO
        FirebaseConfig.initialize(this)
        
        // 📱 INICIALIZAR FCM
        FCMConfig.initializeFCM(this)
    }
}
