/*
 * Shows a bottom-anchored text-entry dialog, prefilled from its arguments, that returns a
 * non-empty entry under EXTRA_CONTENT through the base class's result-carrying dismiss with code
 * 1001. The layout comes from getDialogLayoutID, initView fills the fields and wires the buttons,
 * and onStart resizes the window each time the dialog starts.
 */
package com.solrirel.aclass.ui.cloud.file.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.solrirel.aclass.R

import io.selnorio.iopay.fragment.base.BaseDialogFragment

class CreateNameDialog : BaseDialogFragment() {

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // With no arguments both values are null and the views keep their layout text; with
        // arguments but a missing key, the given default is used.
        val title = arguments?.getString(EXTRA_TITLE, "")
        val content = arguments?.getString(EXTRA_CONTENT, "")
        content?.let {
            requireView().findViewById<EditText>(R.id.et_content).setText(it)
        }
        title?.let {
            requireView().findViewById<TextView>(R.id.tv_title).apply {
                text = it
            }

        }
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }

        requireView().findViewById<Button>(R.id.btn_sure).setOnClickListener {
            val et = requireView().findViewById<EditText>(R.id.et_content)
            val title = et.text.toString()
            // An empty entry leaves the dialog open with no result. Text made only of spaces is
            // not empty, so it is returned unchanged.
            if (title.isNotEmpty()) {
                val intent = Intent().apply {
                    putExtra(EXTRA_CONTENT, title)
                }
                dismissAllowingStateLoss(1001, intent)
            }
        }
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_CONTENT = "content"
    }

    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        var params: WindowManager.LayoutParams? = null
        if (window != null) {
            params = window.attributes
        }
        window?.setGravity(Gravity.BOTTOM)
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The attributes are changed on the copy read from the window, then assigned back so the
        // width and height take effect; with no window every step is skipped.
        window?.attributes = params
    }

    override fun getDialogLayoutID(): Int {
        return R.layout.dlg_create_directory
    }
}
