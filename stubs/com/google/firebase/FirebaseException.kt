// Stand-in for com.google.firebase.FirebaseException (firebase-common): the error the stand-ins fail with.
package com.google.firebase

open class FirebaseException(message: String) : Exception(message)
