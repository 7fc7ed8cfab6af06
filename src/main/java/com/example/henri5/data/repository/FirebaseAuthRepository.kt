/*
 * Signs users in by phone number through Firebase Auth in two steps. sendVerificationCode asks
 * Firebase to text a code and passes back a verification id through a callback. verifyCode then
 * turns that id and the typed code into a credential and signs in. The session lives in the shared
 * FirebaseAuth instance, which the login-check and sign-out methods read and clear. Callers must
 * keep the id from the first step for the second.
 */
package com.example.henri5.data.repository

import android.app.Activity
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.tasks.await

/**
 * Autenticación por teléfono con Firebase Auth
 */
class FirebaseAuthRepository {

    private val auth = FirebaseAuth.getInstance()

    fun isUserLoggedIn(): Boolean = auth.currentUser != null

    fun getCurrentUser(): FirebaseUser? = auth.currentUser

    fun signOut() {
        auth.signOut()
    }

    // Enviar el código SMS al número
    fun sendVerificationCode(
        phoneNumber: String,
        activity: Activity,
        onCodeSent: (String) -> Unit,
        onError: (Exception) -> Unit
    ) {
        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(phoneNumber)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(activity)
            .setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                // The credential from automatic verification is dropped, so sign-in happens only
                // when verifyCode runs.
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {}

                override fun onVerificationFailed(e: FirebaseException) {
                    onError(e)
                }

                // The resend token is not kept, so a second send starts a new verification.
                override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                    onCodeSent(verificationId)
                }
            })
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    // Verificar el código e iniciar sesión
    suspend fun verifyCode(verificationId: String, code: String): Boolean {
        // Any failure, such as a wrong or expired code or a network error, ends as false instead
        // of throwing.
        return try {
            auth.signInWithCredential(PhoneAuthProvider.getCredential(verificationId, code)).await()
            true
        } catch (e: Exception) {
            println("❌ Código inválido: ${e.message}")
            false
        }
    }
}
