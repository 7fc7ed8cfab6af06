// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging), without Google's servers:
// one token per install, kept in the app's preferences; topic subscriptions are recorded there and logged
// (Log.i, tag FirebaseMessaging). Needs FirebaseApp.initializeApp (FirebaseConfig.initialize).
package com.google.firebase.messaging

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val preferences
        get() = FirebaseApp.getInstance().applicationContext.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE)

    val token: Task<String>
        @Synchronized get() {
            val token = preferences.getString("token", null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString("token", it).apply() }
            return Tasks.forResult(token)
        }

    /**
     * Unlike Firebase, which throws IllegalArgumentException for topic names outside
     * [a-zA-Z0-9-_.~%]{1,900}, this stub accepts any topic and returns an already completed task.
     */
    fun subscribeToTopic(topic: String): Task<Void> = setSubscribed(topic, true)

    fun unsubscribeFromTopic(topic: String): Task<Void> = setSubscribed(topic, false)

    @Synchronized
    private fun setSubscribed(topic: String, subscribed: Boolean): Task<Void> {
        val topics = preferences.getStringSet("topics", emptySet())!!.toMutableSet()
        if (subscribed) topics += topic else topics -= topic
        preferences.edit().putStringSet("topics", topics).apply()
        Log.i("FirebaseMessaging", (if (subscribed) "Subscribed to " else "Unsubscribed from ") + topic)
        return Tasks.forResult(null)
    }

    companion object {
        private val singleton = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = singleton
    }
}
