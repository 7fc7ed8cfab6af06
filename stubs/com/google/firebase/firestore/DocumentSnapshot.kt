// Stand-in for Cloud Firestore's DocumentSnapshot: a document read from the in-process store.
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(val id: String, private val values: Map<String, Any?>?) {
    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any>?
        get() = values?.toMap() as Map<String, Any>?

    fun getString(field: String): String? = values?.get(field) as? String

    fun getDouble(field: String): Double? = (values?.get(field) as? Number)?.toDouble()

    /** Builds a [valueType] through its no-arg constructor and sets its fields from the document. */
    fun <T> toObject(valueType: Class<T>): T? = values?.let { toObject(it, valueType) }
}
