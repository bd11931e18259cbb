package com.brilatia.discovery.ui.widget.webview

/**
 *
 * 用以返回 H5 传递给 WebView 的参数
 */
open class WebViewCallBack {
    /**
     * The url of the last link that the page followed; null until one is followed.
     */
    var url: String? = null
}
