/*
 * Reads and writes one SharedPreferences file by name, choosing the typed getter or setter from
 * the runtime type of the value. Any other type is stored as its string.
 */
package com.solrirel.aclass.common.core

import android.content.Context

/**
 * SharedPreferences helpers by file name; the default's type picks the value type.
 */
@Suppress("UNCHECKED_CAST")
fun <T> getSpValue(name: String, context: Context, key: String, default: T): T {
    val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    // For example, a default of 0 reads an Int and 0L reads a Long, while a null or String default
    // reads a string. The cast to T is unchecked.
    return when (default) {
        is Boolean -> sp.getBoolean(key, default)
        is Int -> sp.getInt(key, default)
        is Long -> sp.getLong(key, default)
        is Float -> sp.getFloat(key, default)
        else -> sp.getString(key, default as String?)
    } as T
}

fun <T> putSpValue(name: String, context: Context, key: String, value: T) {
    val editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
    // Values other than the four primitive types are stored through toString(). A null value
    // removes the key.
    when (value) {
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        else -> editor.putString(key, value?.toString())
    }
    // apply writes asynchronously.
    editor.apply()
}

fun clearSpValue(name: String, context: Context) {
    // Removes every key in that file.
    context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply()
}
