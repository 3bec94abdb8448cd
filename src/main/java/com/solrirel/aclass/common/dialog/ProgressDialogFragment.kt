/*
 * Shows a dialog fragment whose layout holds one message text. show() stores the message resource
 * and the cancelable flag, then adds the fragment under a fixed tag. onViewCreated later reads
 * that stored resource into the text view.
 */
package com.solrirel.aclass.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.solrirel.aclass.R

class ProgressDialogFragment : DialogFragment() {

    /**
     * Null until show() sets it. onViewCreated then falls back to the loading string, as it does
     * when the fragment was made without show(), for example by newInstance() and a direct show
     * call.
     */
    private var messageResId: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_progress_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvMessage).text = getString(messageResId ?: R.string.loading)
    }

    fun show(fragmentManager: FragmentManager, @StringRes messageResId: Int, isCancelable: Boolean = false) {
        this.messageResId = messageResId
        // Must be set before the transaction is committed so the dialog is created with the wanted
        // cancel behaviour.
        setCancelable(isCancelable)
        // Any exception from committing the dialog, such as one thrown after the host has saved
        // its state, is only printed and the dialog is not shown.
        try {
            this.show(fragmentManager, "progressDialogFragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        fun newInstance(): ProgressDialogFragment {
            return ProgressDialogFragment()
        }
    }
}
