package com.brilatia.discovery.ui.widget.flowlayout

import android.content.Context
import android.util.AttributeSet

/**
 * A TagFlowParent filled from a TagAdapter: setting an adapter replaces every tag with the views
 * the adapter makes, in list order.
 */
class TagFlowLayout : TagFlowParent {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun <T> setAdapter(adapter: TagAdapter<T>) {
        removeAllViews()
        for (position in 0 until adapter.count) {
            addView(adapter.getView(this, position, adapter.getItem(position)))
        }
    }
}
