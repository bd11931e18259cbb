/*
 * Extends SwipeRefreshLayout so that, once inflated from XML, the refresh spinner is colored with
 * the current theme's colorPrimary instead of the default scheme.
 */
package com.brilatia.discovery.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brilatia.discovery.R
import com.brilatia.discovery.utils.ThemeUtils

open class ColorSwipeRefreshLayout : SwipeRefreshLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        setColorSchemeColors(ThemeUtils.getThemeColor(context, R.attr.colorPrimary))
    }
}
