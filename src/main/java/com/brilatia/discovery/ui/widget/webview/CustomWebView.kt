/*
 * Extends WebView to report page progress and title to a LoadingCallBack, to record each followed
 * link's url in a WebViewCallBack, and to turn vertical scroll changes into up or down events for
 * a ScrollListener. Both constructors install the clients. Each callback field is read only when
 * its event fires, so an event that fires before its setter is called is dropped.
 */
package com.brilatia.discovery.ui.widget.webview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 *
 * 自定义 webView
 */
class CustomWebView : WebView {

    // 加载回调
    private var loadingCallBack: LoadingCallBack? = null

    // url 回调
    private var webViewCallBack: WebViewCallBack? = null

    // 滑动监听器
    private var onScrollListener: ScrollListener? = null

    open interface ScrollListener {
        fun onScrollUp()
        fun onScrollDown()
    }

    constructor(context: Context) : super(context) {
        initClients()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initClients()
    }

    override fun destroy() {
        // Stops loading and detaches the view from its parent before super.destroy(), so it is
        // already out of the hierarchy when the WebView is torn down.
        stopLoading()
        removeAllViews()
        (parent as? ViewGroup)?.removeView(this)
        super.destroy()
    }

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)
        /**
         * y < oldy 手指向下滑，页面内容向上移动
         * y == oldy 手指未移动
         * y > oldy 手指向上滑，页面内容向下移动
         */
        when {
            // Only the vertical offset is compared. For example, oldy 100 to y 140 fires
            // onScrollUp, and an equal y fires neither callback.
            y > oldy -> onScrollListener?.onScrollUp()
            y < oldy -> onScrollListener?.onScrollDown()
        }
    }

    /**
     * 设置状态回调
     */
    fun setLoadingCallBack(chromeClientLoadingCallBack: LoadingCallBack) {
        this.loadingCallBack = chromeClientLoadingCallBack
    }

    /**
     * 设置滚动回调
     */
    fun setOnScrollListener(onScrollListener: ScrollListener) {
        this.onScrollListener = onScrollListener
    }

    /**
     * 设置 url 回调
     */
    fun setWebViewCallBack(webViewCallBack: WebViewCallBack) {
        this.webViewCallBack = webViewCallBack
    }

    private fun initClients() {
        this.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    // The url is recorded before deferring to the default decision, and a null url
                    // leaves the previous value in place.
                    webViewCallBack?.url = url
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                loadingCallBack?.onProgress(newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                loadingCallBack?.onTitle(title)
            }
        }
    }
}
