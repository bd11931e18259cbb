package com.brilatia.discovery.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.loadmore.LoadMoreView

/**
 * Helpers for lists and folding text: the adapters' load-more footer, the fold arrow's icon and a
 * view's position on screen.
 */
object LoadMoreHelper {

    /**
     * A new footer for each adapter, since a footer follows its own adapter's load-more status.
     */
    fun createLoadMoreView(): LoadMoreView = LoadMoreView()

    fun setArrowIcon(context: Context, imageView: ImageView, @DrawableRes drawableRes: Int) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
    }

    /**
     * The view's top-left corner in screen pixels: [x, y].
     */
    fun getLocationOnScreen(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location
    }
}
