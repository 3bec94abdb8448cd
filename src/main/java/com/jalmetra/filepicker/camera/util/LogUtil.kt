/*
 * Writes info messages under the FilePicker tag; a null message is logged as the text null.
 */
package com.jalmetra.filepicker.camera.util

import android.util.Log

object LogUtil {
    @JvmStatic
    fun i(msg: String?) {
        Log.i("FilePicker", msg.toString())
    }
}
