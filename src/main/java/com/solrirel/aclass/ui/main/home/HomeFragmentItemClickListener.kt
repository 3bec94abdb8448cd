/*
 * Stores the tapped row's record, class id and role on HomeFragment before handing control back to
 * it.
 */
package com.solrirel.aclass.ui.main.home

import android.Manifest
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solrirel.aclass.util.AppUtil
import com.solrirel.aclass.util.ClickHelper
import com.solrirel.base.ToastManager

/**
 * A row tap enters that lesson's classroom: once microphone and camera are granted, the current
 * lesson state is fetched and HomeFragmentBeginLessonObserver takes over.
 */
internal class HomeFragmentItemClickListener(private val adapter: HomeClassRoomAdapter, private val host: HomeFragment) :
    OnItemClickListener {
    override fun onItemClick(a: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Taps that come too fast are dropped with a toast and change nothing on the host.
        if (ClickHelper.isFastDoubleClick()) {
            ToastManager.showShort("你点的太快了！")
            return
        }
        host.record = adapter.data[position]
        // A null classId becomes 0.
        host.classId = host.record.classId ?: 0
        // roleCode "teacher" maps to 1; any other value, null included, maps to 2.
        host.role = if (host.record.roleCode == "teacher") 1 else 2
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        // The flow continues here only on a true result; otherwise the record, class id and role
        // stay set on the host.
        if (AppUtil.checkAndRequestAppPermission(host.requireActivity(), permissions, host.REQUEST_CODE_RTC)) {
            host.getleassonInfo()
        }
    }
}
