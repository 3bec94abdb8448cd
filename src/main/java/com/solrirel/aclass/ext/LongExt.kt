/*
 * Formats an epoch-millisecond timestamp with the given pattern in the device's default locale and
 * time zone.
 */
package com.solrirel.aclass.ext

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Long Extensions
 */
inline  fun Long.toDateTime(pattern: String): String {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)
}
