// Stand-in for Cloud Firestore's Transaction: reads directly, keeps its updates until the transaction commits.
package com.google.firebase.firestore

class Transaction internal constructor() {
    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }

    private val updates = mutableListOf<Pair<DocumentReference, Map<String, Any?>>>()

    /**
     * Firestore fails reads made after a write; this stub doesn't check.
     */
    fun get(documentRef: DocumentReference): DocumentSnapshot = documentRef.snapshot()

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): Transaction {
        updates += documentRef to data
        return this
    }

    internal fun commit() {
        updates.firstOrNull { !it.first.exists() }?.let { throw it.first.notFound() }
        updates.forEach { (reference, data) -> reference.merge(data) }
    }
}
