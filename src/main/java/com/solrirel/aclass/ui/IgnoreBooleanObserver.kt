/*
 * Observer that receives Boolean values and does nothing with them.
 */
package com.solrirel.aclass.ui

import androidx.lifecycle.Observer

internal object IgnoreBooleanObserver : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
    }
}
