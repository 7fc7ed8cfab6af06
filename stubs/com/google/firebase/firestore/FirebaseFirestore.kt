// Stand-in for Cloud Firestore's FirebaseFirestore (firebase-firestore): an in-process document store, one per
// process, with collections of documents held as maps.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {
    private val collections = mutableMapOf<String, MutableMap<String, Map<String, Any?>>>()

    internal fun documents(collectionPath: String) = collections.getOrPut(collectionPath) { linkedMapOf() }

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    /** Runs [updateFunction]; its updates are applied only if it returns and every updated document exists. */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> = synchronized(this) {
        try {
            val transaction = Transaction()
            val result = updateFunction.apply(transaction)
            transaction.commit()
            Tasks.forResult(result)
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    companion object {
        private val singleton = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = singleton
    }
}
