/*
 * Turns HTML text into styled spans; null or empty input returns an empty string.
 */
package com.solrirel.aclass.ext

import androidx.core.text.HtmlCompat

/**
 * HTML Extensions
 */

inline fun String?.htmlToSpanned(): CharSequence {
    return if (isNullOrEmpty()) "" else HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
