/*
 * Base fragment that inflates layoutRes() and calls lazyLoadData() on the first onResume of the
 * instance, so a page inside a pager loads only when it is first shown.
 */
package com.solrirel.aclass.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    /**
     * This flag is not reset when the view is rebuilt, so one instance loads only once.
     */
    private var loaded = false

    @LayoutRes
    abstract fun layoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes(), container, false)

    override fun onResume() {
        super.onResume()
        // Runs once, the first time the page is shown.
        if (!loaded) {
            loaded = true
            lazyLoadData()
        }
    }

    /**
     * Empty by default; subclasses override it to fetch their data.
     */
    open fun lazyLoadData() {}
}
