/*
 * Draws a strip the height of the status bar. On KitKat or later, attaching it to a window makes
 * it visible, sets its layout height to the status bar height and applies a background color.
 * Below KitKat it hides itself with GONE. A color from the XML attribute is used when it is not
 * white. Otherwise the view falls back to the theme's colorPrimary, or to transparent when the
 * translucent flag is set. Changing that flag reapplies the color at once.
 */
package com.brilatia.discovery.ui.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.brilatia.discovery.R
import com.brilatia.discovery.utils.ScreenUtils
import com.brilatia.discovery.utils.ThemeUtils

/**
 * A view sized to the status bar height and filled with a configurable color
 */
class ColorStatusBarView : View {

    /**
     * White doubles as the "no color given" marker, so an explicit white in XML is treated like no
     * attribute and replaced.
     */
    @ColorInt
    private var backgroundColor: Int = Color.WHITE
    private var isBackgroundTranslucent = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int,
    ) : super(context, attributeSet, defStyle) {

        context.obtainStyledAttributes(attributeSet, R.styleable.ColorStatusBarView).let {
            // Index 0 is the first attribute declared in the ColorStatusBarView styleable.
            backgroundColor = it.getColor(0, Color.WHITE)
            // The TypedArray is recycled as soon as the color has been read.
            it.recycle()
        }
    }

    private fun applyStatusBarColor(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (backgroundColor != Color.WHITE) {
                setBackgroundColor(backgroundColor)
            } else {
                if (!isBackgroundTranslucent) {
                    setBackgroundColor(
                        ThemeUtils.getThemeColor(
                            context,
                            R.attr.colorPrimary,
                        ),
                    )
                } else {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            visibility = VISIBLE
            val lp = layoutParams
            // This relies on layoutParams being non-null, which holds once a parent has added the
            // view.
            lp.height = ScreenUtils.readStatusBarHeight(context)
            applyStatusBarColor(context)
        } else {
            visibility = GONE
        }
    }

    fun setIsBackgroundTranslucentColor(isTranslucent: Boolean) {
        this.isBackgroundTranslucent = isTranslucent
        // This applies immediately, so toggling the flag after attach updates the color without
        // waiting for the next attach.
        applyStatusBarColor(context)
    }
}
