/*
 * Shows a dialog with two choices, each of which opens a different activity and then closes the
 * dialog. A click starts its activity only when UserInfoStore returns a non-null user, and the
 * dialog is dismissed either way. onStart anchors the window to the bottom and makes it full
 * width, after the base class has run.
 */
package com.solrirel.aclass.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.solrirel.aclass.R
import com.solrirel.aclass.classroom.create.ClassCreateActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.aclass.AddClassRoomActivity
import io.selnorio.iopay.fragment.base.BaseDialogFragment

class AddClassDialog : BaseDialogFragment() {

    override fun getDialogLayoutID(): Int {
        return R.layout.dlg_home_add
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<LinearLayout>(R.id.view_add_class).setOnClickListener {
            UserInfoStore.getUserInfo()?.let { ActivityHelper.start(ClassCreateActivity::class.java) }
            // dismissAllowingStateLoss lets the dismiss go through even if the fragment's state
            // has already been saved.
            dismissAllowingStateLoss()
        }
        this.view!!.findViewById<LinearLayout>(R.id.view_add_classroom).setOnClickListener {
            UserInfoStore.getUserInfo()?.let { ActivityHelper.start(AddClassRoomActivity::class.java) }
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        var params: WindowManager.LayoutParams? = null
        if (window != null) {
            // params stays null when there is no window, and the later ?. calls then skip every
            // change.
            params = window.attributes
        }
        window?.setGravity(Gravity.BOTTOM)
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Assigning attributes back is what applies the width and height changes to the window.
        window?.attributes = params
    }
}
