// Stand-in for Firebase Authentication's FirebaseUser: the signed-in user (phone sign-in, so no email).
package com.google.firebase.auth

class FirebaseUser internal constructor(val uid: String, val phoneNumber: String?) {
    val email: String? = null
}
