/*
 * Shows an AlertDialog built from fields that setUp and the companion factories fill in, and
 * forwards each button press to onClick. The factories create the dialog, set onClick, then call
 * setUp. The fields are read when the dialog is created, so all setup must happen before show.
 */
package com.solrirel.aclass.widget

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * A message with a left (cancel) and a right (confirm) button; the listener gets true for the
 * right one.
 */
open class ConfirmDialog : FixDialogFragment() {
    fun interface DialogClickListener {
        fun onClick(isOk: Boolean)
    }

    /**
     * A null title leaves the dialog without one.
     */
    internal var title: String? = null
    private var message = ""
    private var left = "取消"
    private var right = "确定"
    private var gravity = Gravity.CENTER
    /**
     * Does nothing until a factory wires in the listener, so presses before that have no effect.
     */
    internal var onClick: (Boolean) -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(left) { _, _ -> onClick(false) }
            .setPositiveButton(right) { _, _ -> onClick(true) }
            .create()

    /**
     * Gravity is applied here because the message TextView exists only once the dialog is shown;
     * if it is not found, nothing changes.
     */
    override fun onStart() {
        super.onStart()
        dialog?.findViewById<TextView>(android.R.id.message)?.gravity = gravity
    }

    /**
     * Returns this so the factories can end their chain with it.
     */
    internal fun setUp(message: String, left: String, right: String, gravity: Int): ConfirmDialog {
        this.message = message
        this.left = left
        this.right = right
        this.gravity = gravity
        return this
    }

    companion object {
        @JvmStatic
        fun normal(message: String, listener: DialogClickListener) =
            normalWithButton(message, "取消", "确定", listener)

        @JvmStatic
        fun normalWithButton(message: String, left: String, right: String, listener: DialogClickListener) =
            normalWithButton(message, left, right, Gravity.CENTER, listener)

        /**
         * gravity places the message text, e.g. Gravity.LEFT (3) for several lines.
         */
        @JvmStatic
        fun normalWithButton(message: String, left: String, right: String, gravity: Int, listener: DialogClickListener) =
            ConfirmDialog().apply { onClick = listener::onClick }.setUp(message, left, right, gravity)
    }
}
