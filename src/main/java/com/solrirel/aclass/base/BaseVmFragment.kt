/*
 * Adds a ViewModel to BaseFragment. onViewCreated gets it from ViewModelProvider, then calls
 * observe(), initView() and initData() in that order. An override of observe() that skips super
 * loses the handling for expired logins and forced updates.
 */
package com.solrirel.aclass.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.login.LoginActivity
import com.solrirel.aclass.ui.main.mine.about.AboutActivity

abstract class BaseVmFragment<VM : BaseViewModel> : BaseFragment() {
    lateinit var mViewModel: VM
        protected set

    protected abstract fun viewModelClass(): Class<VM>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to this fragment, so the same instance survives configuration
        // changes.
        mViewModel = ViewModelProvider(this).get(viewModelClass())
        // Observers are registered first, before initData() can start any request.
        observe()
        initView()
        initData()
    }

    /**
     * 登录失效时跳转登录页，强制更新时跳转关于页
     */
    open fun observe() {
        // When login is reported invalid, other screens are told through the bus, the session is
        // cleared, and the login screen opens.
        mViewModel.loginStatusInvalid.observe(viewLifecycleOwner) {
            if (it) {
                LiveEventBus.get("user_login_state_changed", Boolean::class.java).post(false)
                ActivityHelper.Loginout()
                ActivityHelper.start(LoginActivity::class.java)
            }
        }
        mViewModel.updateforce.observe(viewLifecycleOwner) {
            // A forced update sends the user to the about page.
            if (it) ActivityHelper.start(AboutActivity::class.java)
        }
    }

    open fun initView() {}

    open fun initData() {}
}
