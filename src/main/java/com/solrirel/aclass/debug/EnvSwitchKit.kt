/*
 * A debug tool entry that opens EnvSwitchActivity when clicked. By default it uses the launcher
 * icon and the debug environment string as its name.
 */
package com.solrirel.aclass.debug

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.solrirel.aclass.R
import com.solrirel.aclass.common.core.ActivityHelper

/**
 * 环境切换入口
 */
class EnvSwitchKit(@DrawableRes icon: Int = R.mipmap.ic_launcher, @StringRes name: Int = R.string.debug_env) : SimpleKit(icon, name) {


    /**
     * The given context is not used. ActivityHelper.start receives only the activity class.
     */
    override fun onClick(context: Context?) {
        ActivityHelper.start(EnvSwitchActivity::class.java)
    }

}
