package com.brilatia.discovery.ui.base

open class RootViewHolder {
    /**
     * Null until setRootView is called.
     */
    private var rootView: BaseView? = null

    open fun setRootView(mRootView : BaseView) {
        this.rootView = mRootView
    }

    fun getRootView() : BaseView? {
        return rootView
    }

    /**
     * Does nothing by default; subclasses override it to release their own state.
     */
    open fun release() {

    }
}
