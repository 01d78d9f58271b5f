/*
 * Stand-in for the context SDK's util.get (not served by any registry): reads the value under key
 * from the context engine's answer Bundle for a model field of the given type, through the field's
 * ContractMapper when it has one. An absent key or a value of another type throws
 * IllegalArgumentException; a text value for an enum field is read as the constant's name.
 */
package com.samsung.android.rubin.sdk.util

import android.os.Bundle
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import java.lang.reflect.Field

fun Bundle.get(key: String, type: Class<*>, field: Field, mapper: ContractMapperInterface?): Any? {
    if (!containsKey(key)) {
        throw IllegalArgumentException("no value for $key")
    }
    @Suppress("DEPRECATION")
    val raw = get(key)
    val value = if (mapper != null) mapper.map(raw) else raw
    if (value == null) {
        if (type.isPrimitive) throw IllegalArgumentException("null for ${field.name}")
        return null
    }
    if (type.isEnum && value is String) {
        return type.enumConstants.firstOrNull { (it as Enum<*>).name == value }
            ?: throw IllegalArgumentException("$value is no constant of ${type.simpleName}")
    }
    val boxed = if (type.isPrimitive) type.kotlin.javaObjectType else type
    if (!boxed.isInstance(value)) {
        throw IllegalArgumentException("${value.javaClass.simpleName} for ${field.name} of ${type.simpleName}")
    }
    return value
}
