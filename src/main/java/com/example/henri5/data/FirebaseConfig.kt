/*
 * Exposes Firebase start-up as one call that takes the app's Context.
 */
package com.example.henri5.data

import android.content.Context
import com.google.firebase.FirebaseApp

object FirebaseConfig {

    /**
     * 🔥 INICIALIZAR FIREBASE
     */
    fun initialize(context: Context) {
        FirebaseApp.initializeApp(context)
    }
}
