// Stand-in for Firebase Authentication's PhoneAuthCredential: a verification id with the code typed for it.
package com.google.firebase.auth

class PhoneAuthCredential internal constructor(internal val verificationId: String, internal val smsCode: String)
