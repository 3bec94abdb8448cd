/*
 * Context helpers that copy non-empty text to the system clipboard under a label, and show a short
 * toast from either text or a string resource id.
 */
package com.solrirel.aclass.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

/**
 * Context Extensions
 */

fun Context.copyTextIntoClipboard(text: CharSequence?, label: String) {
    // Null or empty text returns before the clipboard is touched.
    if (text.isNullOrEmpty()) return
    // The safe cast gives null if the service is not a ClipboardManager, and the copy is then
    // skipped.
    val cmb = applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    cmb?.setPrimaryClip(ClipData.newPlainText(label, text))
}

inline fun Context.showToast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

inline fun Context.showToast(message: Int) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
