/*
 * Gives three views rounded clipping through one helper, which each view calls in its init to
 * install an outline provider and turn on outline clipping.
 */
package com.solrirel.aclass.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

/**
 * Clips the view to a circle (oval = true) or to corners of 8dp.
 */
private fun View.clipRound(oval: Boolean) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Reads the view's size at each call, so the shape follows the current bounds.
            if (oval) outline.setOval(0, 0, view.width, view.height)
            else outline.setRoundRect(0, 0, view.width, view.height, 8 * view.resources.displayMetrics.density)
        }
    }
    // Without this, the outline only shapes the shadow and the content is not clipped.
    clipToOutline = true
}

/** A circular image, e.g. an avatar. */
class RoundImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    init { clipRound(true) }
}

class RoundTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init { clipRound(false) }
}

class RoundLinearLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init { clipRound(false) }
}
