package com.brilatia.discovery.ui.widget.flowlayout

import android.view.View

/**
 * Supplies the tags of a TagFlowLayout: one view per item of the list it was given.
 */
abstract class TagAdapter<T>(private val data: List<T>) {

    val count: Int
        get() = data.size

    fun getItem(position: Int): T = data[position]

    abstract fun getView(parent: TagFlowParent?, position: Int, t: T): View
}
