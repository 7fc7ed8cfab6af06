// Stand-in for Firebase Authentication's PhoneAuthProvider: "sends" a six-digit code by writing it to the log
// (Log.i, tag FirebaseAuth) and reports the verification id through onCodeSent.
package com.google.firebase.auth

import android.util.Log
import com.google.firebase.FirebaseException
import java.util.UUID
import kotlin.random.Random

class PhoneAuthProvider private constructor() {
    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    class ForceResendingToken internal constructor()

    companion object {
        @JvmStatic
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            val verificationId = UUID.randomUUID().toString()
            val code = "%06d".format(Random.nextInt(1_000_000))
            synchronized(options.auth) { options.auth.pendingCodes[verificationId] = options.phoneNumber to code }
            Log.i("FirebaseAuth", "Verification code for ${options.phoneNumber}: $code")
            // onCodeSent is called before returning, and onVerificationCompleted or
            // onVerificationFailed never are, whereas Firebase reports asynchronously and may
            // verify without a typed code.
            options.callbacks.onCodeSent(verificationId, ForceResendingToken())
        }

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)
    }
}
