/*
 * Measures and places children in wrapping rows. onMeasure finds each row's width and height to
 * size the view. onLayout walks the children again with the same wrapping rule to position them,
 * and it reads the sizes from the measure pass, so onMeasure must have run first. The
 * layout-params overrides give every child MarginLayoutParams, which both passes cast to.
 */
package com.brilatia.discovery.ui.widget.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out left to right in rows: a child that does not fit in what is left of the
 * row starts the next one. Each row is as tall as its tallest child; children's margins count.
 */
open class TagFlowParent : ViewGroup {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With no width limit every child fits on one row.
        val maxLineWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
                else widthSize - paddingLeft - paddingRight

        var lineWidth = 0
        var lineHeight = 0
        var widestLine = 0
        var totalHeight = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue

            // Passing 0 as the used space measures each child as if it were alone in the row; the
            // padding and the child's margins are still taken off.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin

            // A row breaks only when it already holds a child, so a child wider than maxLineWidth
            // still gets a row of its own. For example, with a maximum of 300, widths 120, 120 and
            // 100 make one row of 240 and one row of 100.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                widestLine = maxOf(widestLine, lineWidth)
                totalHeight += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += childWidth
            lineHeight = maxOf(lineHeight, childHeight)
        }
        // The last row is never closed inside the loop, so it is counted here; with no visible
        // children, both values stay 0.
        widestLine = maxOf(widestLine, lineWidth)
        totalHeight += lineHeight

        // resolveSize caps this at an AT_MOST limit and gives the exact size under EXACTLY.
        val width = resolveSize(widestLine + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize(totalHeight + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Every row ends at the right padding of the laid-out width.
        val maxRight = width - paddingRight

        var left = paddingLeft
        var top = paddingTop
        var lineHeight = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue

            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin

            // The same wrapping rule as onMeasure, so the rows come out as measured.
            if (left > paddingLeft && left + childWidth > maxRight) {
                left = paddingLeft
                top += lineHeight
                lineHeight = 0
            }

            // Margins offset the child inside its slot, because the slot's width includes them.
            val childLeft = left + lp.leftMargin
            val childTop = top + lp.topMargin
            child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)

            left += childWidth
            lineHeight = maxOf(lineHeight, childHeight)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }

    /**
     * When a child is added, params of any other kind are converted by generateLayoutParams(p).
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean {
        return p is MarginLayoutParams
    }
}
