package com.solrirel.base

import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.ThreadUtils

/**
 * Short toasts from anywhere, shown on the main thread with the context given to init.
 */
object ToastManager {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun showShort(message: CharSequence?) {
        ThreadUtils.runOnUiThread { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }
}
