/*
 * Provides a base for activities that inflates a subclass-chosen layout and starts the push agent
 * on creation. It also offers helpers for status bar color, a single tracked loading dialog and
 * detaching views.
 */
package com.solrirel.aclass.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.solrirel.aclass.common.dialog.ProgressDialogFragment
import com.solrirel.aclass.util.StatusBarUtil
import com.umeng.message.PushAgent

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Holds only the most recently shown loading dialog and stays uninitialized until
     * showProgressDialog first runs.
     */
    private lateinit var progressDialogFragment: ProgressDialogFragment

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes())
        //推送
        PushAgent.getInstance(this).onAppStart()
    }

    @LayoutRes
    open fun layoutRes() :Int {
        return 0
    }

    fun BarColor(color: Int){
        StatusBarUtil.setStatusBarColor(this,color)
    }

    /**
     * 显示loading框
     */
    fun showProgressDialog(@StringRes message: Int) {
        // Each call creates a new dialog and overwrites the field, so a dismiss reaches only the
        // latest one.
        progressDialogFragment = ProgressDialogFragment.newInstance()
        progressDialogFragment.show(supportFragmentManager, message, true)
    }

    /**
     * 取消loading框
     */
    fun dismissProgressDialog() {
        // This guard makes a dismiss before any show a no-op instead of an uninitialized-property
        // error.
        if (::progressDialogFragment.isInitialized) {
            progressDialogFragment.dismissAllowingStateLoss()
        }
    }

    protected fun removeFromParent(view: View) {
        val parent = view.parent as ViewGroup?
        parent?.removeView(view)
    }

}
