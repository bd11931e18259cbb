package com.brilatia.discovery.ui.widget.webview

/**
 *
 * 系统的回调是在主线程，可以直接改 UI
 * 进行加载 Progress 和 title 回调
 *
 * 根据你的需求，使用多一份 callBack
 *
 * example:
 * mWvContent.setLoadingCallBack(object :LoadingCallBack(){
 *     override fun onProgress(progress: Int) {
 *         if (progress == 100 ){
 *             mPbDetailLoading.visibility = View.GONE
 *         }
 *     }
 * })
 */
open class LoadingCallBack {
    /**
     * Empty defaults let a subclass override only onProgress or only onTitle.
     */
    open fun onProgress(progress: Int) {}

    open fun onTitle(title: String?) {}
}
