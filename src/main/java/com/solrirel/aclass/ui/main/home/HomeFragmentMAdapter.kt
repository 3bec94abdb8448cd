/*
 * Builds the home list adapter on demand: invoking it wires pull-to-refresh on the host's view to
 * reload data, then returns a new adapter whose child clicks select a record on the host and open
 * its more-options popup.
 */
package com.solrirel.aclass.ui.main.home

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solrirel.aclass.R
import com.solrirel.aclass.model.requestBean.Record2
import com.solrirel.aclass.util.ClickHelper
import com.solrirel.base.ToastManager

internal class HomeFragmentMAdapter(private val host: HomeFragment) : () -> HomeClassRoomAdapter {
    override fun invoke(): HomeClassRoomAdapter {
        // host.view must exist, so this can only be invoked after the fragment's view is created.
        val swipeRefreshLayout = host.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.textColorPrimary)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            host.LoadData()
        }
        return HomeClassRoomAdapter().apply {
            this.setOnItemClickListener(HomeFragmentItemClickListener(this, host))
            this.setOnItemChildClickListener { adapter, view, position ->
                if (ClickHelper.isFastDoubleClick()) {
                    //快速点击
                    ToastManager.showShort("你点的太快了！")
                } else {
                    // Selection is stored on the host before the popup opens because the delete
                    // listener later reads host.record.
                    host.record = adapter.data[position] as Record2
                    host.classId = host.record.classId!!
                    when (view.id) {
                        R.id.iv_more -> { // 弹出更多
                            host.showPopupWindow(view, host.record)
                        }
                    }
                }
            }
        }
    }
}
