/*
 * Lets the user choose a lesson length in minutes, either from the presets 15 to 150 shown by
 * LessonDurationAdapter or by typed hours and minutes. It returns the choice as the "duration"
 * extra with code 1001. duration holds whichever choice was made last. A preset tap overwrites it
 * and hides the custom check icon. A tap on the custom row computes it from the fields, shows the
 * icon and passes -1 to the adapter's setSelected.
 */
package com.solrirel.aclass.ui.aclass.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.aclass.adapter.LessonDurationAdapter
import io.selnorio.iopay.fragment.base.BaseDialogFragment

class SelectDurationDialog : BaseDialogFragment() {
    /**
     * Minutes; 30 is returned if the user confirms without choosing anything.
     */
    var duration = 30
    override fun initView(view: View, savedInstanceState: Bundle?) {
        val adapter = LessonDurationAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setNewData(mutableListOf(15, 30, 60, 90, 120, 150))
        // Each preset pick replaces any typed value, so confirming after it returns the preset.
        adapter.setListener(object : LessonDurationAdapter.SelectedListener {
            override fun select(data: Int) {
                duration = data
                requireView().findViewById<ImageView>(R.id.iv_icon_select).visibility = View.GONE
            }
        })

        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(R.id.btn_sure).setOnClickListener {
            val intent = Intent()
            intent.putExtra("duration", duration)
            dismissAllowingStateLoss(1001, intent)
        }

        // The fields are read only at this tap: edits made afterwards have no effect until the row
        // is tapped again. Example: hour "1" and minute "30" give 1 * 60 + 30 = 90.
        requireView().findViewById<LinearLayout>(R.id.view_more).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv_icon_select).visibility = View.VISIBLE
            // empty or non-numeric fields count as 0
            val hour = requireView().findViewById<EditText>(R.id.tv_hour).text.toString().toIntOrNull() ?: 0
            val minute = requireView().findViewById<EditText>(R.id.tv_minute).text.toString().toIntOrNull() ?: 0
            duration = hour * 60 + minute

            adapter.setSelected(-1)
        }
    }

    /**
     * Bottom, full-width, wrap-height window, applied once the dialog window exists.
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
    override fun getDialogLayoutID(): Int = R.layout.dlg_select_duration
}
