package com.solrirel.aclass.widget

import android.view.Gravity

/**
 * Explains why a permission is needed before it is asked for; okLis runs on "去授权", cancelLis on
 * "取消".
 */
class PermissionDialog : ConfirmDialog() {
    fun interface DialogClickListener {
        fun onClick(isOk: Boolean)
    }

    companion object {
        @JvmStatic
        fun normal(title: String, message: String, okLis: DialogClickListener, cancelLis: DialogClickListener) =
            PermissionDialog().apply {
                this.title = title
                onClick = { if (it) okLis.onClick(true) else cancelLis.onClick(false) }
                setUp(message, "取消", "去授权", Gravity.START)
            }
    }
}
