package com.brilatia.discovery.ui.widget.layout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 *
 * 手指下拉退出的 FrameLayout
 */
class FingerFrameLayout : FrameLayout {

    interface OnAlphaChangeListener {
        /**
         * Called on every move of a drag and every frame of the spring back. alpha is the faded
         * part, from 0 at rest to 1 at the exit distance.
         */
        fun onAlphaChanging(alpha: Float)

        /**
         * Called once when a drag starts, with a value above 0, and with 0 once the content is
         * back in place.
         */
        fun onAlphaChanged(alpha: Float)

        /**
         * Called when the finger is lifted past the exit distance.
         */
        fun onExit()
    }

    // 是否允许手指拖动
    private var fingerEnabled = true

    // 是否由本控件改变背景透明度
    private var updateAlpha = true

    private var onAlphaChangeListener: OnAlphaChangeListener? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    // 超过这个距离松手即退出
    private val exitDistance = EXIT_DISTANCE_DP * resources.displayMetrics.density

    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setFinger(enabled: Boolean) {
        fingerEnabled = enabled
    }

    /**
     * When true (the default) the layout fades its own background as the content is dragged.
     */
    fun setUpdateAlpha(updateAlpha: Boolean) {
        this.updateAlpha = updateAlpha
    }

    fun setOnAlphaChangeListener(onAlphaChangeListener: OnAlphaChangeListener) {
        this.onAlphaChangeListener = onAlphaChangeListener
    }

    /**
     * A single finger moving down further than sideways takes the gesture from the children.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!fingerEnabled) {
            return super.onInterceptTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> if (isDragDown(event)) {
                startDrag(event)
                return true
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!fingerEnabled && !dragging) {
            return super.onTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && isDragDown(event)) {
                    startDrag(event)
                } else if (dragging) {
                    moveContent(event.rawY - downY)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                val offset = getContentOffset()
                if (event.actionMasked == MotionEvent.ACTION_UP && offset > exitDistance) {
                    onAlphaChangeListener?.onExit()
                } else {
                    springBack(offset)
                }
            }
        }
        return true
    }

    private fun isDragDown(event: MotionEvent): Boolean {
        val dx = event.rawX - downX
        val dy = event.rawY - downY
        return event.pointerCount == 1 && dy > touchSlop && dy > Math.abs(dx)
    }

    private fun startDrag(event: MotionEvent) {
        dragging = true
        parent?.requestDisallowInterceptTouchEvent(true)
        moveContent(event.rawY - downY)
        onAlphaChangeListener?.onAlphaChanged(getAlphaFor(getContentOffset()))
    }

    /**
     * Children follow the finger downwards only; moving back above the start keeps them at 0.
     */
    private fun moveContent(offset: Float) {
        val contentOffset = Math.max(offset, 0f)
        for (i in 0 until childCount) {
            getChildAt(i).translationY = contentOffset
        }
        val alpha = getAlphaFor(contentOffset)
        if (updateAlpha) {
            background?.alpha = (255 * (1 - alpha)).toInt()
        }
        onAlphaChangeListener?.onAlphaChanging(alpha)
    }

    private fun springBack(offset: Float) {
        val animator = ValueAnimator.ofFloat(offset, 0f)
        animator.duration = SPRING_BACK_DURATION
        animator.addUpdateListener { moveContent(it.animatedValue as Float) }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onAlphaChangeListener?.onAlphaChanged(0f)
            }
        })
        animator.start()
    }

    private fun getContentOffset(): Float {
        return if (childCount > 0) getChildAt(0).translationY else 0f
    }

    private fun getAlphaFor(offset: Float): Float {
        return Math.min(offset / exitDistance, 1f)
    }

    companion object {
        private const val EXIT_DISTANCE_DP = 120
        private const val SPRING_BACK_DURATION = 200L
    }
}
