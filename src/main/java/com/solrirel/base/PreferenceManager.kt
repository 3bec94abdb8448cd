package com.solrirel.base

import android.content.Context
import android.content.SharedPreferences

/**
 * String values kept in the app's "preference" SharedPreferences file; init must run first.
 */
object PreferenceManager {
    private lateinit var sp: SharedPreferences

    @JvmStatic
    fun init(context: Context) {
        sp = context.getSharedPreferences("preference", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun get(key: String, default: String): String = sp.getString(key, default) ?: default

    @JvmStatic
    fun put(key: String, value: String) = sp.edit().putString(key, value).apply()
}
