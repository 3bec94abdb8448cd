/*
 * Completion callback for cookie removal; the reported result is not used.
 */
package com.solrirel.aclass.ui

import android.webkit.ValueCallback

internal object RemoveCookiesCallback : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {
    }
}
