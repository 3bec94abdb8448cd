/*
 * Handles the delete action in a lesson's popup menu by asking for confirmation, then deleting the
 * fragment's currently selected lesson through its view model.
 */
package com.solrirel.aclass.ui.main.home

import android.view.View
import android.widget.PopupWindow
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.widget.ConfirmDialog

internal class HomeFragmentDeleteClickListener(private val fragment: HomeFragment, private val popWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View) {
        ConfirmDialog
                .normal("确定删除此课节吗？", object : ConfirmDialog.DialogClickListener {
                    override fun onClick(isSendP: Boolean) {
                        if (isSendP) {
                            // A null lessonId skips the delete, but the popup is still dismissed.
                            fragment.record.lessonId?.let {
                                fragment.mViewModel.deleteLesson(it)
                            }
                            popWindow.dismiss()
                        } else {
                            popWindow.dismiss()
                        }
                    }
                })
                .apply {
                    // The cast requires the fragment to be hosted by MainActivity; any other host
                    // throws ClassCastException.
                    show((fragment.context as MainActivity).supportFragmentManager, null)
                }
    }
}
