/*
 * Base class for bottom-anchored dialog fragments that report a result code back to a registered
 * FragmentResultCallback. Before a dialog is shown, callers put arguments into a private Bundle
 * with addValues and removeValue, then attach it with commitAddValues. onCreateView later reads
 * "requestCode" from those arguments, and every dismiss(resultCode) variant passes that code, with
 * the result code and optional Intent, to the callback. Subclasses supply the layout id and
 * initView; onStart gives the window full width and wrap-content height at the bottom of the
 * screen.
 */
package io.selnorio.iopay.fragment.base

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.dialog.FragmentResultCallback
import java.io.Serializable

abstract class BaseDialogFragment : DialogFragment(), FragmentResultCallback {

    /**
     * Simple name of the concrete subclass; a subclass named PayDialog yields "PayDialog".
     */
    internal val tag: String = this::class.java.simpleName

    private var callback: FragmentResultCallback? = null

    protected abstract fun getDialogLayoutID(): Int

    private var requestCode: Int = 0

    private var bundle: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
        // STYLE_NO_FRAME draws no dialog frame, so the look comes from R.style.Theme_dialog and
        // the inflated layout.
        setStyle(STYLE_NO_FRAME, R.style.Theme_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        arguments?.run {
            // If there are no arguments or no "requestCode" key, this stays 0. A value stored with
            // addValues("requestCode", n) and committed before showing is what dismiss callbacks
            // receive.
            requestCode = getInt("requestCode",0)
        }
        val dialogView = inflater.inflate(getDialogLayoutID(), container, false)
        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    protected abstract fun initView(view: View, savedInstanceState: Bundle?)

    fun findViewById(viewId:Int) = view?.findViewById<View>(viewId)

    /**
     * Returns false before the dialog exists or after it is destroyed.
     */
    val isShowing: Boolean
        get() = if (dialog != null) dialog!!.isShowing else false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Because the dialog is cancelable, it can close through back press or an outside touch
        // without any call to dismiss. This removes the fragment as well, and it does so even
        // after state has been saved.
        dismissAllowingStateLoss()
    }

    /**
     * Returns silently if the activity is missing or finishing. Any exception thrown during the
     * transaction is swallowed, so the caller gets no sign that the dialog did not appear.
     */
    fun showAllowingStateLoss(activity: FragmentActivity?, tag: String) {
        if (activity == null || activity.isFinishing) {
            return
        }
        try {
            val beginTransaction = activity.supportFragmentManager.beginTransaction()
            beginTransaction.add(this, tag)
            beginTransaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            return
        }
    }

    /**
     * Same as the tagged variant, but the fragment tag is the fully qualified class name.
     */
    fun showAllowingStateLoss(activity: FragmentActivity?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        try {
            val beginTransaction = activity.supportFragmentManager.beginTransaction()
            beginTransaction.add(this,this::class.java.name)
            beginTransaction.commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    /**
     * Reports the stored requestCode, not a caller-supplied one. Nothing happens if no callback is
     * set.
     */
    fun fragmentCallbackResult(resultCode: Int, intent: Intent?) {
        callback?.run {
            onFragmentResult(requestCode, resultCode, intent)
        }
    }

    /**
     * An empty default, so subclasses only override it when they act as a callback themselves.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent) {
    }

    fun setFragmentResultCallback(callback: FragmentResultCallback) {
        this.callback = callback
    }

    /**
     * The dialog is dismissed first, then the callback gets the result with a null Intent.
     */
    fun dismiss(resultCode: Int) {
        super.dismiss()
        fragmentCallbackResult(resultCode, null)
    }

    fun dismiss(resultCode: Int, intent: Intent) {
        super.dismiss()
        fragmentCallbackResult(resultCode, intent)
    }

    /**
     * Same as dismiss(resultCode), but dismisses even after the host's state has been saved.
     */
    fun dismissAllowingStateLoss(resultCode: Int) {
        super.dismissAllowingStateLoss()
        fragmentCallbackResult(resultCode, null)
    }

    fun dismissAllowingStateLoss(resultCode: Int, intent: Intent) {
        super.dismissAllowingStateLoss()
        fragmentCallbackResult(resultCode, intent)
    }

    override fun onResume() {
        super.onResume()
        // A clickable root view consumes touches that land on blank parts of the dialog's content.
        view?.let {
            it.isClickable = true
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Creates the Bundle on first use. The branches are tested in order, and the first type match
     * wins. For example, a String goes to putString rather than putCharSequence, and a value that
     * is both Serializable and Parcelable is stored with putSerializable. Values of unsupported
     * types throw Exception("params error").
     */
    fun addValues(key: String, value: Any) {
        if (bundle == null) {
            bundle = Bundle()
        }
        when (value) {
            is Boolean -> bundle!!.putBoolean(key, value)
            is Byte -> bundle!!.putByte(key, value)
            is Char -> bundle!!.putChar(key, value)
            is Short -> bundle!!.putShort(key, value)
            is Int -> {
                bundle!!.putInt(key, value)
            }
            is Int -> {
                bundle!!.putInt(key, value)
            }
            is Long -> bundle!!.putLong(key, value)
            is Float -> bundle!!.putFloat(key, value)
            is Double -> bundle!!.putDouble(key, value)
            is String -> bundle!!.putString(key, value)
            is CharSequence -> bundle!!.putCharSequence(key, value)
            is Serializable -> bundle!!.putSerializable(key, value)
            is Parcelable -> bundle!!.putParcelable(key, value)
            is ArrayList<*> -> {
                // The list's element type is judged only from its first element. For example,
                // ArrayList of "a","b" is stored with putStringArrayList, and a list of Long
                // throws.
                when ((value as ArrayList<*>?)!![0]) {
                    is Parcelable -> bundle!!.putParcelableArrayList(
                        key,
                        value as ArrayList<Parcelable>?
                    )
                    is CharSequence -> bundle!!.putCharSequenceArrayList(
                        key,
                        value as ArrayList<CharSequence>?
                    )
                    is Int -> bundle!!.putIntegerArrayList(key, value as ArrayList<Int>?)
                    is String -> bundle!!.putStringArrayList(key, value as ArrayList<String>?)
                    else -> throw Exception("params error")
                }
            }
            is SparseArray<*> -> {
                // Reads the value stored under key 0, not the first entry. If that value is absent
                // or not Parcelable, the else branch throws.
                when ((value as SparseArray<*>?)!![0]) {
                    is Parcelable -> bundle!!.putSparseParcelableArray(
                        key,
                        value as SparseArray<Parcelable>?
                    )
                    else -> throw Exception("params error")
                }
            }
            is Array<*> -> {
                // Any object array reaching this branch is cast to a Parcelable array before it is
                // stored.
                bundle!!.putParcelableArray(key, value as Array<Parcelable>?)
            }
            is BooleanArray -> bundle!!.putBooleanArray(key, value)
            is ByteArray -> bundle!!.putByteArray(key, value)
            is CharArray -> bundle!!.putCharArray(key, value)
            is Array<*> -> {
                bundle!!.putCharSequenceArray(key, value as Array<CharSequence>?)
            }
            is DoubleArray -> bundle!!.putDoubleArray(key, value)
            is FloatArray -> bundle!!.putFloatArray(key, value)
            is IntArray -> bundle!!.putIntArray(key, value)
            is LongArray -> bundle!!.putLongArray(key, value)
            is ShortArray -> bundle!!.putShortArray(key, value)
            is Array<*> -> {
                bundle!!.putStringArray(key, value as Array<String>?)
            }
            else -> throw Exception("params error")
        }
    }

    /**
     * Does nothing if addValues has never been called.
     */
    fun removeValue(key: String) {
        if (bundle != null) {
            bundle!!.remove(key)
        }
    }

    fun commitAddValues() {
        // Arguments are only read in onCreateView, so this must run before the dialog is shown. If
        // nothing was added, the existing arguments stay.
        bundle?.let { arguments = it }
    }

    /**
     * By onStart the dialog's window exists, so its layout can be adjusted here.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        var window: Window? = null
        var wl: WindowManager.LayoutParams? = null
        if (dialog != null) {
            window = dialog.window
        }
        if (null != window) {
            wl = window.attributes
        }
        if (null != window) {
            // Anchors the dialog at the bottom of the screen. The next two lines make it as wide
            // as the screen and as tall as its content.
            window.setGravity(Gravity.BOTTOM)
        }
        wl?.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        if (null != window) {
            // Window attributes only take effect when they are set back on the window.
            window.setAttributes(wl)
        }
    }
}
