// Part of the Cloud Firestore stand-in: turns objects into stored values (enums by name, objects as maps of
// their fields and of their getter-only properties, whole numbers as Long, java.time values as they are) and stored values back into objects of the model classes.
package com.google.firebase.firestore

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.time.temporal.Temporal

internal fun toValue(value: Any?): Any? = when (value) {
    null, is String, is Boolean, is Long, is Double -> value
    is Int, is Short, is Byte -> (value as Number).toLong()
    is Float -> value.toDouble()
    is Enum<*> -> value.name
    is Map<*, *> -> value.entries.associate { it.key.toString() to toValue(it.value) }
    is Iterable<*> -> value.map(::toValue)
    is Array<*> -> value.map(::toValue)
    is Temporal -> value
    else -> objectValues(value)
}

private fun objectValues(value: Any): Map<String, Any?> {
    val values = fieldsOf(value.javaClass).associate { it.name to toValue(it.get(value)) }.toMutableMap()
    for (getter in value.javaClass.methods) {
        if (!getter.name.startsWith("get") || getter.name.length == 3 || getter.parameterCount != 0) continue
        if (Modifier.isStatic(getter.modifiers) || getter.declaringClass == Any::class.java) continue
        val name = getter.name.substring(3).replaceFirstChar { it.lowercase() }
        if (name !in values) values[name] = toValue(getter.invoke(value))
    }
    return values
}

/**
 * Sets fields directly by reflection, bypassing setters, whereas Firestore's mapper uses public
 * setters or public fields; fields absent from the map keep their constructor values.
 */
internal fun <T> toObject(values: Map<String, Any?>, valueType: Class<T>): T {
    val result = valueType.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    for (field in fieldsOf(valueType)) {
        if (!values.containsKey(field.name)) continue
        val value = fromValue(values[field.name], field.genericType)
        if (value != null || !field.type.isPrimitive) field.set(result, value)
    }
    return result
}

private fun fieldsOf(type: Class<*>): List<Field> =
    generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && '$' !in it.name }
        .onEach { it.isAccessible = true }
        .toList()

private fun rawClass(type: Type): Class<*> = when (type) {
    is Class<*> -> type
    is ParameterizedType -> rawClass(type.rawType)
    is WildcardType -> rawClass(type.upperBounds[0])
    else -> Any::class.java
}

private fun typeArgument(type: Type, index: Int): Type =
    (type as? ParameterizedType)?.actualTypeArguments?.get(index) ?: Any::class.java

@Suppress("UNCHECKED_CAST")
private fun fromValue(value: Any?, type: Type): Any? {
    val cls = rawClass(type)
    return when {
        value == null -> null
        cls.isEnum -> cls.enumConstants.first { (it as Enum<*>).name == value }
        cls == Double::class.javaPrimitiveType || cls == Double::class.javaObjectType -> (value as Number).toDouble()
        cls == Float::class.javaPrimitiveType || cls == Float::class.javaObjectType -> (value as Number).toFloat()
        cls == Int::class.javaPrimitiveType || cls == Int::class.javaObjectType -> (value as Number).toInt()
        cls == Long::class.javaPrimitiveType || cls == Long::class.javaObjectType -> (value as Number).toLong()
        List::class.java.isAssignableFrom(cls) -> (value as List<*>).map { fromValue(it, typeArgument(type, 0)) }
        Map::class.java.isAssignableFrom(cls) -> (value as Map<*, *>).mapValues { fromValue(it.value, typeArgument(type, 1)) }
        value is Map<*, *> && cls != Any::class.java -> toObject(value as Map<String, Any?>, cls)
        else -> value
    }
}
