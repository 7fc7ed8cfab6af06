// Stand-in for Cloud Firestore's CollectionReference: a collection of the in-process store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class CollectionReference internal constructor(firestore: FirebaseFirestore, collectionPath: String) :
    Query(firestore, collectionPath) {

    fun document(documentPath: String) = DocumentReference(firestore, collectionPath, documentPath)

    /** Stores [data] (a map or an object) under a generated id. */
    fun add(data: Any): Task<DocumentReference> {
        val id = (1..20).map { ID_CHARS.random() }.joinToString("")
        val reference = document(id)
        reference.set(data)
        return Tasks.forResult(reference)
    }

    private companion object {
        const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}
