/*
 * Collects a title and a link from two text fields in a bottom-anchored dialog and returns them as
 * the Intent extras "title" and "link" with code 1001. Cancel closes the dialog without a result.
 */
package com.solrirel.aclass.ui.aclass.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.solrirel.aclass.R
import io.selnorio.iopay.fragment.base.BaseDialogFragment

class AddLinkDialog : BaseDialogFragment() {

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(R.id.btn_sure).setOnClickListener {
            val title = requireView().findViewById<EditText>(R.id.et_title).text.toString()
            val link = requireView().findViewById<EditText>(R.id.et_link).text.toString()
            // Both fields must be non-empty; otherwise the tap does nothing and the dialog stays
            // open. Text is not trimmed, so spaces alone count as input.
            if (title.length > 0 && link.length > 0) {
                val intent = Intent()
                intent.putExtra("title", title)
                intent.putExtra("link", link)
                dismissAllowingStateLoss(1001, intent)
            }
        }
    }

    /**
     * Anchors the window to the bottom at full width and content height, once the dialog window
     * exists.
     */
    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            val params = window?.attributes
            window?.setGravity(Gravity.BOTTOM)

            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            window?.attributes = params
        }
    }
    override fun getDialogLayoutID(): Int = R.layout.dlg_add_link
}
