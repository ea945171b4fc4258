/*
 * Item decoration that reserves space under items and paints a coloured bar there. getItemOffsets
 * and onDraw both use hasLine, so the reserved space and the drawn bar follow the same rule.
 */
package com.kotlin.basiclib.widget.itemdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/** A [heightDp] line of [color] under each item, inset by [marginDp] on both sides. */
class RVDividerHeightMargin(context: Context, heightDp: Int, marginDp: Int, private val showLast: Boolean, color: Int) : RecyclerView.ItemDecoration() {
    private val density = context.resources.displayMetrics.density
    /**
     * dp sizes are turned into px once, truncated: 1dp at density 2.75 gives 2px.
     */
    private val height = (heightDp * density).toInt()
    private val margin = (marginDp * density).toInt()
    private val paint = Paint().apply { this.color = color }

    /**
     * Without showLast, only the last adapter position, itemCount - 1, gets no line.
     */
    private fun hasLine(parent: RecyclerView, view: View, state: RecyclerView.State) =
            showLast || parent.getChildAdapterPosition(view) < state.itemCount - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasLine(parent, view, state)) outRect.bottom = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = (parent.paddingLeft + margin).toFloat()
        // The bar spans the list's inner width less margin on each side and runs from each child's
        // bottom down by height.
        val right = (parent.width - parent.paddingRight - margin).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (hasLine(parent, child, state)) c.drawRect(left, child.bottom.toFloat(), right, (child.bottom + height).toFloat(), paint)
        }
    }
}
