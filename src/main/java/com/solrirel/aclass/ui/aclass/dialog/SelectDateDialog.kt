/*
 * Lets the user pick a date on a DatePicker in a bottom-anchored dialog and returns "year",
 * "mouth" and "day" extras with code 1001. The picker starts from mYear, mMouth and mDay, and its
 * change listener writes each new choice back to them, so the confirm button only reads these
 * fields.
 */
package com.solrirel.aclass.ui.aclass.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import com.solrirel.aclass.R
import io.selnorio.iopay.fragment.base.BaseDialogFragment

class SelectDateDialog : BaseDialogFragment() {
    /**
     * Starting values for the picker, read when initView runs; mMouth is zero-based as DatePicker
     * uses it, so 10 is November.
     */
    var mYear = 2020
    var mMouth = 10
    var mDay = 1

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<DatePicker>(R.id.datePicker).init(mYear, mMouth, mDay, object : DatePicker.OnDateChangedListener {
            override fun onDateChanged(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                mYear = year
                mMouth = monthOfYear
                mDay = dayOfMonth
            }
        })
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(R.id.btn_sure).setOnClickListener {
            val intent = Intent()
            intent.putExtra("year", mYear)
            // Sent one-based: a November pick (monthOfYear 10) goes out as 11.
            intent.putExtra("mouth", mMouth + 1)
            intent.putExtra("day", mDay)
            dismissAllowingStateLoss(1001, intent)
        }
    }

    /**
     * Bottom, full-width, wrap-height window, set once the dialog window exists.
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
    override fun getDialogLayoutID(): Int = R.layout.dlg_select_date
}
