/*
 * Reserves divider space after each item in getItemOffsets, and paints over that gap in onDraw for
 * every attached child.
 */
package com.solrirel.aclass.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lines of dividerHeight px between rows: below each row for HORIZONTAL (0), right of each item
 * for VERTICAL (1). A drawableId other than 0 is drawn instead of the colour.
 */
class RecycleViewDivider(
    context: Context,
    private val orientation: Int,
    drawableId: Int,
    private val dividerHeight: Int,
    dividerColor: Int
) : RecyclerView.ItemDecoration() {
    /**
     * A drawableId of 0 means no drawable, so the paint colour is used.
     */
    private val drawable = if (drawableId != 0) ContextCompat.getDrawable(context, drawableId) else null
    private val paint = Paint().apply { color = dividerColor }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any orientation other than HORIZONTAL takes the right-edge branch.
        if (orientation == LinearLayoutManager.HORIZONTAL) outRect.set(0, 0, 0, dividerHeight)
        else outRect.set(0, 0, dividerHeight, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only the children currently laid out are drawn, the last one included.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val r = if (orientation == LinearLayoutManager.HORIZONTAL)
                // Runs from the left padding edge to the right one: a width of 1080 with 16 px
                // paddings spans 16 to 1064.
                Rect(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + dividerHeight)
            else Rect(child.right, parent.paddingTop, child.right + dividerHeight, parent.height - parent.paddingBottom)
            // The drawable's bounds are reset for each child; the paint draws only when there is
            // no drawable.
            drawable?.run { bounds = r; draw(c) } ?: c.drawRect(r, paint)
        }
    }
}
