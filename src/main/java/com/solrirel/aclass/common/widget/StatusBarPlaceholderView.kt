/*
 * A blank view whose height always equals the status bar height, while its width follows normal
 * layout measurement.
 */
package com.solrirel.aclass.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.solrirel.aclass.util.getStatusBarHeight

/**
 * 代替状态栏的占位布局
 */
class StatusBarPlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * The parent's height spec is replaced with an exact spec of the status bar height, so
     * layout_height in XML has no effect.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getStatusBarHeight(context), MeasureSpec.EXACTLY))
    }
}
