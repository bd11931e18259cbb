/*
 * Pauses image requests through ImageLoader while a list is dragged or settling, and resumes them
 * once it is idle, passing the RecyclerView's context to both calls.
 */
package com.brilatia.discovery.utils.listener

import androidx.recyclerview.widget.RecyclerView
import com.brilatia.discovery.model.net.gilde.ImageLoader

class ScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_SETTLING, RecyclerView.SCROLL_STATE_DRAGGING -> {
                ImageLoader.pauseRequests(recyclerView.context)
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                ImageLoader.resumeRequests(recyclerView.context)
            }
        }
    }
}
