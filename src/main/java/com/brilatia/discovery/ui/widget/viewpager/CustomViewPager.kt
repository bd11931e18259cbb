/*
 * Wraps the AndroidX ViewPager so swipe paging can be switched off and so the one-argument
 * setCurrentItem uses a stored animation choice. Both touch overrides check noScroll before the
 * ViewPager logic runs, and they treat an IllegalArgumentException from it as an unhandled event.
 */
package com.brilatia.discovery.ui.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 *
 * 自定义 ViewPager
 */
class CustomViewPager : ViewPager {

    // 是否禁止滑动
    private var noScroll = false

    // 默认 setCurrentItem是否平滑滚动
    private var smoothScroll = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // 捕获 ViewPager 偶发抛出的 IllegalArgumentException
        return try {
            // When noScroll is true, the && skips super entirely, so the pager never intercepts
            // and child views keep their touches.
            !noScroll && super.onInterceptTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return try {
            !noScroll && super.onTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }

    override fun setCurrentItem(item: Int) {
        // smoothScroll starts true, so page changes animate unless setSmoothScroll(false) was
        // called.
        super.setCurrentItem(item, smoothScroll)
    }

    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }

    fun setSmoothScroll(smoothScroll: Boolean) {
        this.smoothScroll = smoothScroll
    }
}
