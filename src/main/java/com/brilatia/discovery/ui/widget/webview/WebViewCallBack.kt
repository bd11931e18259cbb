package com.brilatia.discovery.ui.widget.webview

/**
 *
 * 用以返回 H5 传递给 WebView 的参数
 */
open class WebViewCallBack {
    /**
     * Every read of url throws NullPointerException, because the getter returns no value.
     */
    val url: String
        get() = throw NullPointerException()
}
