/*
 * Adds any number of name/value pairs to an intent as extras, choosing the matching putExtra
 * overload from each value's runtime type.
 */
package com.solrirel.aclass.ext

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

inline fun Intent.putExtras(vararg extras: Pair<String, Any?>) {
    if(extras.isEmpty()) return
    for ((name, value) in extras) {
        // Branch order matters: String is checked before CharSequence, and both before Parcelable,
        // so a String is stored as a String extra. A value that matches no branch, null included,
        // is skipped with no error.
        when(value) {
            is Int      -> putExtra( name, value)
            is Byte     -> putExtra( name, value)
            is Char     -> putExtra( name, value)
            is Long     -> putExtra( name, value)
            is Float    -> putExtra( name, value)
            is Short    -> putExtra( name, value)
            is Double   -> putExtra( name, value)
            is Boolean  -> putExtra( name, value)
            is Bundle   -> putExtra( name, value)
            is String   -> putExtra( name, value)
            is IntArray  -> putExtra( name, value)
            is ByteArray -> putExtra( name, value)
            is CharArray -> putExtra( name, value)
            is LongArray -> putExtra( name, value)
            is FloatArray -> putExtra( name, value)
            is ShortArray -> putExtra( name, value)
            is DoubleArray -> putExtra( name, value)
            is BooleanArray -> putExtra( name, value)
            is CharSequence -> putExtra( name, value)
            is Parcelable   -> putExtra( name, value)
            is Array<*>     -> when {
                // isArrayOf checks the array's element type, so an Array<String> is stored as a
                // string array. Other object arrays fall through to the Serializable branch, which
                // works because Java arrays are serializable.
                value.isArrayOf<String>() -> putExtra( name, value as Array<String?>)
                value.isArrayOf<Parcelable>() -> putExtra( name, value as Array<Parcelable?>)
                value.isArrayOf<CharSequence>() -> putExtra( name, value as Array<CharSequence?>)
                else -> putExtra( name, value as Serializable)
            }
        }
    }
}
