/*
 * Base for DoraemonKit AbstractKit entries that return the icon and name resources passed to the
 * constructor. It does nothing at app init, and subclasses supply onClick.
 */
package com.solrirel.aclass.debug

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.didichuxing.doraemonkit.kit.AbstractKit

/**
 * 自定义debug件入口
 */
abstract class SimpleKit(@DrawableRes private val icon: Int, @StringRes private val name: Int) : AbstractKit() {
    /**
     * Left empty: these entries need no setup when the app initialises.
     */
    override fun onAppInit(context: Context?) {

    }

    override fun getIcon(): Int {
        return icon
    }

    override fun getName(): Int {
        return name
    }
}
