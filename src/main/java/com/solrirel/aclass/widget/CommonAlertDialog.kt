/*
 * Builds a configurable alert dialog on a dialog fragment. The chained setters only record the
 * title, message, colours, buttons, callbacks and custom content in fields. onViewCreated then
 * reads those fields once to fill each part of the inflated layout and show or hide it. Setters
 * other than setPositiveButtonEnabled therefore take effect only if called before the view is
 * created. One flag, mCancelOutsideEnable, decides outside touches, cancelling, the back key and
 * whether the positive button dismisses by itself.
 */
package com.solrirel.aclass.widget

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isGone

import com.solrirel.aclass.R

/**
 * @Description 通用弹框；标题、提示文字、关闭、双按钮、自定义content
 */
class CommonAlertDialog : FixDialogFragment() {

    companion object {
        /**
         * Creates an unconfigured dialog; every part stays hidden until the setters give it text,
         * buttons or content.
         */
        fun newInstance(): CommonAlertDialog {
            return CommonAlertDialog()
        }
    }

    /**
     * Fields hold the configuration until onViewCreated applies it; a 0 resource id or a blank
     * string means the part is not set.
     */
    private var mCloseVisible = false   //标题右端的关闭
    private var mContentView: View? = null  //自定义内容
    @LayoutRes
    private var mContentViewLayoutId = 0
    private var mDismissCallback: (() -> Unit)? = null

    @StringRes
    private var mTitleResId = 0    //标题
    private var mTitle = ""
    @StringRes
    private var mMsgResId = 0   //提示内容
    private var mMsg = ""
    private var mMsgBuilder: SpannableStringBuilder? = null
    @ColorRes
    private var mMsgColor = R.color.textColorPrimary

    @StringRes
    private var mNegativeButton = 0  //取消按钮
    @ColorRes
    private var mNegativeButtonColor = R.color.textColorThird
    private var mNegativeClicked: (() -> Unit)? = null

    @StringRes
    private var mPositiveButton = 0    //确认按钮
    @ColorRes
    private var mPositiveButtonColor = R.color.theme_color
    private var mPositiveButtonEnabled = true   //确认按钮是否可以点击
    private var mPositiveClicked: (() -> Unit)? = null

    private var mCancelOutsideEnable = true  //外部点击弹框是否可以关闭


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_jdx_alert_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One flag sets outside-touch cancel, ordinary cancel and the back key below, so they
        // always agree.
        dialog?.setCanceledOnTouchOutside(mCancelOutsideEnable)
        dialog?.setCancelable(mCancelOutsideEnable)
        // Returning true consumes the key, so back is swallowed only when the dialog is not
        // cancelable; otherwise it returns false and normal handling runs.
        dialog!!.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !mCancelOutsideEnable //返回键不能关闭页面
        }

        /*关闭按钮*/
        view.findViewById<ImageView>(R.id.jdx_alert_dialog_close)?.apply {
            visibility = if (mCloseVisible) View.VISIBLE else View.GONE
            setOnClickListener { dismiss() }
        }

        /*标题*/
        view.findViewById<TextView>(R.id.jdx_alert_dialog_title)?.apply {
            // A non-blank string title wins over a resource id; if both are unset the view keeps
            // its layout text and is hidden by the next line.
            when {
                !mTitle.isBlank() -> text = mTitle
                mTitleResId > 0 -> setText(mTitleResId)
            }
            visibility = if (mTitle.isBlank() && mTitleResId == 0) View.GONE else View.VISIBLE
        }

        /*提示文字*/
        view.findViewById<TextView>(R.id.jdx_alert_dialog_content)?.apply {
            // The message takes the first set source in the order string, resource id, then
            // spannable. Only the spannable path enables link clicks, so clickable spans in a
            // plain string would not react.
            when {
                !mMsg.isBlank() -> text = mMsg
                mMsgResId > 0 -> setText(mMsgResId)
                mMsgBuilder != null -> {
                    text = mMsgBuilder
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }
            setTextColor(ContextCompat.getColor(requireContext(), mMsgColor))
            //提示是一行（可以继续添加行，这个会影响gravity的值），居中；多行居左
            post { gravity = if (lineCount == 1) Gravity.CENTER else Gravity.START }
            visibility = if (mMsg.isBlank() && mMsgResId == 0 && mMsgBuilder == null) {
                View.GONE
            } else View.VISIBLE
        }

        /*自定义内容*/
        view.findViewById<FrameLayout>(R.id.jdx_alert_dialog_custom_view)?.apply {
            // Clearing first keeps a second onViewCreated from stacking another copy of the custom
            // content.
            removeAllViews()
            // A supplied view is preferred over a layout id. The layout is inflated without
            // attaching, so the FrameLayout supplies its layout params when it is added.
            when {
                mContentView != null -> addView(mContentView)
                mContentViewLayoutId > 0 -> addView(
                    LayoutInflater.from(requireContext()).inflate(mContentViewLayoutId, this, false)
                )
            }
            visibility =
                if (mContentView == null && mContentViewLayoutId == 0) View.GONE else View.VISIBLE
        }

        /*内容与底部按钮之间的分隔线*/
        view.findViewById<View>(R.id.jdx_alert_dialog_content_divider)?.apply {
            // Example: a negative text set and positive 0 keep this divider visible, while the
            // divider between the buttons below is hidden because it needs both.
            isGone = mNegativeButton == 0 && mPositiveButton == 0
        }

        /*左边的取消按钮*/
        view.findViewById<TextView>(R.id.jdx_alert_dialog_negative)?.apply {
            if (mNegativeButton > 0) {
                setText(mNegativeButton)
                setTextColor(ContextCompat.getColor(requireContext(), mNegativeButtonColor))
            }
            visibility = if (mNegativeButton == 0) View.GONE else View.VISIBLE
            // The dialog is dismissed before the callback runs, so the callback cannot keep it
            // open.
            setOnClickListener {
                dismiss()
                mNegativeClicked?.invoke()
            }
        }

        /*取消按钮和确认按钮之间的分隔线*/
        view.findViewById<View>(R.id.jdx_alert_dialog_operation_divider)?.apply {
            isGone = mNegativeButton == 0 || mPositiveButton == 0
        }

        /*右边的确认按钮*/
        view.findViewById<TextView>(R.id.jdx_alert_dialog_positive)?.apply {
            if (mPositiveButton > 0) {
                setText(mPositiveButton)
                // A disabled positive button keeps the colour from the layout instead of
                // mPositiveButtonColor.
                if (mPositiveButtonEnabled) {
                    setTextColor(ContextCompat.getColor(requireContext(), mPositiveButtonColor))
                }
            }
            visibility = if (mPositiveButton == 0) View.GONE else View.VISIBLE

            isEnabled = mPositiveButtonEnabled
            setOnClickListener {
                // Clicks are ignored while disabled. A non-cancelable dialog stays open after a
                // positive click, so its callback must call dismiss() itself.
                if (mPositiveButtonEnabled) {
                    if (mCancelOutsideEnable) dismiss() //外部不能点击关闭的时候只能手动调用dismiss()
                    mPositiveClicked?.invoke()
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        try {
            // Any exception from the parent dismissal or the dismiss callback is caught and
            // printed, not rethrown.
            super.onDismiss(dialog)
            mDismissCallback?.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The resource-id and string setters write separate fields. When both are set, the string wins
     * in onViewCreated.
     */
    fun setTitle(@StringRes title: Int): CommonAlertDialog {
        this.mTitleResId = title
        return this
    }

    fun setTitle(title: String): CommonAlertDialog {
        this.mTitle = title
        return this
    }

    fun setMessage(@StringRes message: Int): CommonAlertDialog {
        this.mMsgResId = message
        return this
    }

    fun setMessage(message: String): CommonAlertDialog {
        this.mMsg = message
        return this
    }

    fun setMessage(message: SpannableStringBuilder): CommonAlertDialog {
        mMsgBuilder = message
        return this
    }

    fun setMessageColor(@ColorRes confirmTextColorRes: Int): CommonAlertDialog {
        this.mMsgColor = confirmTextColorRes
        return this
    }

    /**
     * Besides outside touches, this flag also controls the back key and auto-dismiss on a positive
     * click.
     */
    fun setCanceledOnTouchOutside(enable: Boolean): CommonAlertDialog {
        this.mCancelOutsideEnable = enable
        return this
    }

    /**
     * 取消按钮
     */
    fun setNegative(
        @StringRes cancel: Int,
        cancelClicked: (() -> Unit)? = null
    ): CommonAlertDialog {
        // A 0 id hides the negative button, and with the positive button also 0 it hides the
        // content divider too.
        this.mNegativeButton = cancel
        mNegativeClicked = cancelClicked
        return this
    }

    fun setNegativeButtonColor(@ColorRes color: Int): CommonAlertDialog {
        this.mNegativeButtonColor = color
        return this
    }

    /**
     * 确认按钮
     */
    fun setPositive(
        @StringRes confirm: Int,
        confirmClicked: (() -> Unit)? = null
    ): CommonAlertDialog {
        // A 0 id hides the positive button and the divider between the two buttons.
        this.mPositiveButton = confirm
        mPositiveClicked = confirmClicked
        return this
    }

    fun setPositiveButtonColor(@ColorRes color: Int): CommonAlertDialog {
        this.mPositiveButtonColor = color
        return this
    }

    /**
     * 确认按钮是否可以点击
     */
    fun setPositiveButtonEnabled(enabled: Boolean): CommonAlertDialog {
        mPositiveButtonEnabled = enabled
        // Unlike other setters, this one also updates an already created button. It changes only
        // the enabled state, because the colour was chosen once in onViewCreated.
        view?.findViewById<TextView>(R.id.jdx_alert_dialog_positive)?.isEnabled = enabled
        return this
    }

    /**
     * 自定义弹框内容
     */
    fun setContentView(contentView: View?): CommonAlertDialog {
        // A non-null view takes priority over any layout id set with setContentViewLayoutId.
        this.mContentView = contentView
        return this
    }

    fun setContentViewLayoutId(@LayoutRes contentViewLayoutId: Int): CommonAlertDialog {
        this.mContentViewLayoutId = contentViewLayoutId
        return this
    }

    /**
     * 是否显示关闭按钮
     */
    fun setCloseVisible(closeVisible: Boolean): CommonAlertDialog {
        this.mCloseVisible = closeVisible
        return this
    }

    /**
     * Calling it with no argument clears the callback, so dismissal then runs nothing extra.
     */
    fun setDismissListener(dismiss: (() -> Unit)? = null): CommonAlertDialog {
        this.mDismissCallback = dismiss
        return this
    }

}
