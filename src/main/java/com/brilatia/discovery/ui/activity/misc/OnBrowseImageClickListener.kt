/*
 * Receives clicks on a browsed picture, passing the clicked view.
 */
package com.brilatia.discovery.ui.activity.misc

import android.view.View

/**
 * 图片浏览点击事件监听
 */
interface OnBrowseImageClickListener {
    fun onClick(view: View)
}
