/*
 * Maps app bar offsets to three states and calls onStateChanged only when the state changes.
 * Offset 0 means expanded, a magnitude reaching totalScrollRange means collapsed, and anything in
 * between is idle.
 */
package com.brilatia.discovery.utils.listener

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Appbar 滚动监听状态切换
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts as IDLE, so with a range of 300 a first offset of -120 gives no callback, while 0
     * reports EXPANDED and -300 reports COLLAPSED.
     */
    private var state = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (verticalOffset == 0) {
            if (state !== State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED)
            }
            state = State.EXPANDED
        } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            if (state !== State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED)
            }
            state = State.COLLAPSED
        } else {
            if (state !== State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE)
            }
            state = State.IDLE
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
}
