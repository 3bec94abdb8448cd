/*
 * Provides one shared permission-dialog listener whose click handler ignores both choices.
 */
package com.solrirel.aclass.ui.main.home

import com.solrirel.aclass.widget.PermissionDialog

private object HomeAdapterPermissionListener : PermissionDialog.DialogClickListener {
    override fun onClick(isSendP: Boolean) {}
}
