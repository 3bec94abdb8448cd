/*
 * A debug tool entry that opens CouseListActivity when clicked. By default it uses the launcher
 * icon and the debug test string as its name.
 */
package com.solrirel.aclass.debug

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.solrirel.aclass.R
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.main.home.CouseListActivity

/**
 * 测试
 */
class TestKit(@DrawableRes icon: Int = R.mipmap.ic_launcher, @StringRes name: Int = R.string.debug_test) : SimpleKit(icon, name) {


    /**
     * The context argument is ignored. The activity is started through ActivityHelper with only
     * its class.
     */
    override fun onClick(context: Context?) {
        ActivityHelper.start(CouseListActivity::class.java)
    }
}
