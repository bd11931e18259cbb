package com.brilatia.discovery.utils.transition

import android.app.Activity
import android.transition.Fade

/**
 * 转场动画
 */
object TransitionUtils {

    /**
     * The window fades in when it opens and fades out when it leaves, with the two overlapping.
     */
    fun setupTransition(activity: Activity) {
        val window = activity.window
        window.enterTransition = Fade()
        window.exitTransition = Fade()
        window.allowEnterTransitionOverlap = true
        window.allowReturnTransitionOverlap = true
    }
}
