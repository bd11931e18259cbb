/*
 * Converts dp to pixels and reads the screen size and status-bar height, caching those last three
 * on first access.
 */
package com.brilatia.discovery.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.DisplayMetrics

import com.brilatia.discovery.app.App

object ScreenUtils {


    fun dp2px(mContext: Context, dp: Float): Int {
        val dm: DisplayMetrics = mContext.resources.displayMetrics
        val density = dm.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28 px.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 获取状态栏高度
     */
    @SuppressLint("PrivateApi")
    fun readStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        try {
            // Reads the status_bar_height resource id by reflection from the platform's internal
            // dimen class. Any failure leaves the result at 0.
            val dimenClass = Class.forName("com.android.internal.R\$dimen")
            val obj = dimenClass.newInstance()
            val field = dimenClass.getField("status_bar_height")
            val resourceId = field.get(obj).toString().toInt()
            statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return statusBarHeight
    }



    /**
     * These values are read once and kept, so they do not follow later rotation or display
     * changes.
     */
    val screenHeight by lazy { App.mContext.resources.displayMetrics.heightPixels}
    val screenWidth  by lazy { App.mContext.resources.displayMetrics.widthPixels}
    val statusBarHeight  by lazy { readStatusBarHeight(App.mContext) }


}
