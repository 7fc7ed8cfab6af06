// Stand-in for Firebase Authentication's FirebaseAuth (firebase-auth), phone sign-in only, in-process:
// PhoneAuthProvider.verifyPhoneNumber writes the six-digit code to the log (tag FirebaseAuth) instead of an SMS;
// signInWithCredential compares it and signs the user in (one user id per phone number).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.UUID

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set

    internal val pendingCodes = mutableMapOf<String, Pair<String, String>>() // verificationId -> phone, code
    private val usersByPhone = mutableMapOf<String, FirebaseUser>()

    @Synchronized
    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> {
        val (phoneNumber, code) = pendingCodes[credential.verificationId]
            ?: return Tasks.forException(FirebaseException("The verification ID is invalid"))
        if (code != credential.smsCode) return Tasks.forException(FirebaseException("The verification code is invalid"))
        pendingCodes.remove(credential.verificationId)
        val user = usersByPhone.getOrPut(phoneNumber) {
            FirebaseUser(UUID.randomUUID().toString().replace("-", "").take(28), phoneNumber)
        }
        currentUser = user
        return Tasks.forResult(AuthResult())
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val singleton = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = singleton
    }
}
