/*
 * Resolves a colour attribute against the context's theme and returns 0 when the attribute is not
 * set. The TypedArray is recycled afterwards.
 */
package com.brilatia.discovery.utils

import android.content.Context

import androidx.annotation.ColorInt

object ThemeUtils {
    @ColorInt
    fun getThemeColor(mContext: Context, attr: Int): Int {
        val array = mContext.theme.obtainStyledAttributes(intArrayOf(attr))
        val color = array.getColor(0, 0)
        array.recycle()
        return color
    }
}
