// Stand-in for Cloud Firestore's DocumentReference: one document of the in-process store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    val id: String
) {
    internal fun snapshot() = synchronized(firestore) {
        DocumentSnapshot(id, firestore.documents(collectionPath)[id])
    }

    internal fun exists() = synchronized(firestore) { firestore.documents(collectionPath).containsKey(id) }

    internal fun merge(data: Map<String, Any?>) = synchronized(firestore) {
        val documents = firestore.documents(collectionPath)
        documents[id] = documents.getValue(id) + data.mapValues { toValue(it.value) }
    }

    internal fun notFound() = FirebaseException("NOT_FOUND: No document to update: $collectionPath/$id")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(snapshot())

    /** Replaces the document with [data] (a map or an object). */
    fun set(data: Any): Task<Void> {
        @Suppress("UNCHECKED_CAST")
        val values = toValue(data) as Map<String, Any?>
        synchronized(firestore) { firestore.documents(collectionPath)[id] = values }
        return Tasks.forResult(null)
    }

    /** Changes the given fields; fails if the document does not exist. */
    fun update(data: Map<String, Any?>): Task<Void> = synchronized(firestore) {
        if (!exists()) return Tasks.forException(notFound())
        merge(data)
        Tasks.forResult(null)
    }

    fun update(field: String, value: Any?): Task<Void> = update(mapOf(field to value))
}
