/*
 * Shows an image through a matrix that fitImage rebuilds from two parts: a centring fit computed
 * from the view and drawable sizes, followed by the zoom matrix that gestures accumulate. Layout,
 * a new drawable and each gesture trigger a rebuild. The scale field mirrors the zoom held in the
 * zoom matrix, so pinches can be clamped.
 */
package com.solrirel.aclass.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image shown centred, which pinching zooms (1x to 4x) and dragging moves; a double tap resets.
 */
class ZoomImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val zoom = Matrix()
    private var scale = 1f
    private var ready = false

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Clamps the total zoom, not the step: at scale 3.5 a pinch of 1.5 would give 5.25, so
            // factor becomes 4 / 3.5 ≈ 1.14.
            val factor = (scale * detector.scaleFactor).coerceIn(1f, 4f) / scale
            scale *= factor
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            fitImage()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // Scroll distances are the old position minus the new one, so they are negated to move
            // the image with the finger.
            zoom.postTranslate(-dx, -dy)
            fitImage()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // zoom and scale are reset together, so later pinches clamp against 1.
            zoom.reset()
            scale = 1f
            fitImage()
            return true
        }
    })

    init {
        // The MATRIX scale type is what makes imageMatrix take effect.
        scaleType = ScaleType.MATRIX
        ready = true
    }

    private fun fitImage() {
        val d = drawable ?: return
        // Also called from the parent constructor, before zoom exists and before any layout.
        if (!ready || width == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val fit = Matrix()
        // The smaller ratio fits the whole image: a 2000x1000 image in a 1080x1920 view gives
        // 0.54, so it is 540 px high and placed 690 px from the top.
        val s = minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
        fit.setScale(s, s)
        fit.postTranslate((width - d.intrinsicWidth * s) / 2, (height - d.intrinsicHeight * s) / 2)
        fit.postConcat(zoom)
        imageMatrix = fit
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        fitImage()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitImage()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // Always returns true, so this view receives the rest of each gesture.
        return true
    }
}
