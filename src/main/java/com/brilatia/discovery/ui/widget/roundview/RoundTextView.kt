/*
 * A text view drawn on a solid, rounded background whose corner radius tracks its size, so the
 * shorter sides always end in half circles. The drawable is coloured once in the constructor and
 * reshaped on every size change.
 */
package com.brilatia.discovery.ui.widget.roundview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.brilatia.discovery.R

/**
 * A TextView on a filled background whose ends are rounded into half circles, whatever its size.
 */
class RoundTextView : AppCompatTextView {

    /**
     * Kept as a field so onSizeChanged can reshape the same drawable that is set as the
     * background.
     */
    private val roundBackground = GradientDrawable()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        roundBackground.setColor(ContextCompat.getColor(context, R.color.round_text_background_color))
        background = roundBackground
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Half the shorter side: a 200 by 40 view gets radius 20, which turns each end into a
        // semicircle.
        roundBackground.cornerRadius = minOf(w, h) / 2f
    }
}
