// Stand-in for Cloud Firestore's Query: filters, ordering and limit over a collection of the in-process store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val limit: Long? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    private fun where(filter: (Map<String, Any?>) -> Boolean) =
        Query(firestore, collectionPath, filters + filter, orders, limit)

    fun whereEqualTo(field: String, value: Any?): Query =
        toValue(value).let { v -> where { it.containsKey(field) && it[field] == v } }

    fun whereNotEqualTo(field: String, value: Any?): Query =
        toValue(value).let { v -> where { it.containsKey(field) && it[field] != v } }

    fun whereArrayContains(field: String, value: Any?): Query =
        toValue(value).let { v -> where { (it[field] as? List<*>)?.contains(v) == true } }

    /** As in Firestore, documents without [field] are left out. */
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query {
        val hasField: (Map<String, Any?>) -> Boolean = { it.containsKey(field) }
        return Query(firestore, collectionPath, filters + hasField, orders + (field to direction), limit)
    }

    fun limit(limit: Long): Query = Query(firestore, collectionPath, filters, orders, limit)

    /**
     * Without orderBy, documents come in insertion order, and sorts keep ties in that order,
     * whereas Firestore orders by document id; no composite index is required here.
     */
    fun get(): Task<QuerySnapshot> = synchronized(firestore) {
        var entries = firestore.documents(collectionPath).entries.filter { entry -> filters.all { it(entry.value) } }
        for ((field, direction) in orders.reversed()) {
            val comparator = Comparator<Map.Entry<String, Map<String, Any?>>> { a, b -> compare(a.value[field], b.value[field]) }
            entries = entries.sortedWith(if (direction == Direction.DESCENDING) comparator.reversed() else comparator)
        }
        val documents = entries.take(limit?.toInt() ?: entries.size).map { DocumentSnapshot(it.key, it.value) }
        Tasks.forResult(QuerySnapshot(documents))
    }

    @Suppress("UNCHECKED_CAST")
    private fun compare(a: Any?, b: Any?): Int =
        if (a is Number && b is Number) a.toDouble().compareTo(b.toDouble())
        else compareValues(a as? Comparable<Any>, b as? Comparable<Any>)
}
