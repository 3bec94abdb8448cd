/*
 * Lets the user pick a time on a 24-hour picker shown as a full-width sheet at the bottom of the
 * screen. The picker starts from mHour and mMinute, and its listener writes each change back into
 * them. Confirm sends those fields in an Intent with code 1001, and cancel sends nothing.
 */
package com.solrirel.aclass.ui.aclass.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TimePicker

import com.solrirel.aclass.R

import io.selnorio.iopay.fragment.base.BaseDialogFragment

/**
 * 时间选择框
 */
class SelectTimeDialog : BaseDialogFragment() {
    /**
     * The picker opens at these values and changes them through its listener, so confirming without
     * touching it sends the 9:00 it shows.
     */
    var mMinute = 0
    var mHour = 9
    override fun getDialogLayoutID(): Int = R.layout.dlg_select_time

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Set before the values so that hours read 0–23; hour 15 shows as 15, not 3 PM.
        requireView().findViewById<TimePicker>(R.id.timepicker).setIs24HourView(true)
        requireView().findViewById<TimePicker>(R.id.timepicker).currentHour = mHour
        requireView().findViewById<TimePicker>(R.id.timepicker).currentMinute = mMinute
        // Confirm reads these fields, not the picker, so this listener keeps them current.
        requireView().findViewById<TimePicker>(R.id.timepicker).setOnTimeChangedListener { timePicker, hour, minute ->
            mHour = hour
            mMinute = minute
        }
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismissAllowingStateLoss() }
        requireView().findViewById<Button>(R.id.btn_sure).setOnClickListener {
            val intent = Intent()
            intent.putExtra("hour", mHour)
            intent.putExtra("minute", mMinute)
            dismissAllowingStateLoss(1001, intent)
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is adjusted here, once the dialog is shown; the safe calls make a missing
        // dialog or window a no-op.
        val dialog = dialog
        val params = dialog?.window?.attributes
        dialog?.window?.setGravity(Gravity.BOTTOM)
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = params
    }
}
