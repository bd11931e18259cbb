package com.brilatia.discovery.ui.base

/**
 * Base of every presenter: holds the view it drives while that view is attached.
 */
open class RootViewHolder<V : BaseView> {
    /**
     * Null until attachView is called, and again after detachView.
     */
    var rootView: V? = null

    fun attachView(mRootView: V) {
        this.rootView = mRootView
    }

    fun detachView() {
        this.rootView = null
    }

    /**
     * Does nothing by default; subclasses override it to release their own state.
     */
    open fun release() {

    }
}
