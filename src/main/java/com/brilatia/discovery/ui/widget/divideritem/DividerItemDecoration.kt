/*
 * Gives each RecyclerView item the gaps that the subclass's getDivider returns, and paints them.
 * getItemOffsets reserves the space and onDraw fills it, and both ask getDivider about the item's
 * adapter position. getDivider must give the same answer for a position in both calls, or the
 * paint will not match the reserved space. The orientation is read from the layout manager on each
 * call.
 */
package com.brilatia.discovery.ui.widget.divideritem

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves the gaps that getDivider gives for each adapter position around its item and paints
 * them in their colours. The gaps run along the layout manager's direction: above and below the
 * item in a vertical list, left and right of it in a horizontal one.
 */
abstract class DividerItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * One Paint is reused for every gap, and its colour is reset before each rectangle.
     */
    private val paint = Paint()

    abstract fun getDivider(itemPosition: Int): Divider

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views that are being removed or are not yet bound have no adapter position, so they get
        // no gap.
        if (position == RecyclerView.NO_POSITION) return
        val divider = getDivider(position)
        val before = divider.topDivider?.size ?: 0
        val after = divider.bottomDivider?.size ?: 0
        if (isHorizontal(parent)) {
            outRect.set(before, 0, after, 0)
        } else {
            outRect.set(0, before, 0, after)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val horizontal = isHorizontal(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue

            val divider = getDivider(position)
            divider.topDivider?.let {
                if (horizontal) {
                    // In a horizontal list the gap sits left of the child and spans its full
                    // height; for example, with child.left at 100 and size 8, x from 92 to 100 is
                    // painted.
                    drawGap(c, it, child.left - it.size, child.top, child.left, child.bottom)
                } else {
                    drawGap(c, it, child.left, child.top - it.size, child.right, child.top)
                }
            }
            divider.bottomDivider?.let {
                if (horizontal) {
                    drawGap(c, it, child.right, child.top, child.right + it.size, child.bottom)
                } else {
                    drawGap(c, it, child.left, child.bottom, child.right, child.bottom + it.size)
                }
            }
        }
    }

    private fun drawGap(c: Canvas, colorDivider: ColorDivider, left: Int, top: Int, right: Int, bottom: Int) {
        paint.color = colorDivider.color
        c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
    }

    private fun isHorizontal(parent: RecyclerView): Boolean {
        val layoutManager = parent.layoutManager
        // Only a horizontal LinearLayoutManager, including a subclass such as GridLayoutManager,
        // counts as horizontal; any other manager is treated as vertical.
        return layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.HORIZONTAL
    }
}
