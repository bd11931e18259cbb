package com.brilatia.discovery.ui.widget.webview

import android.annotation.SuppressLint
import android.webkit.WebView

/**
 * WebView 设置
 */
object WebSettingsUtils {

    /**
     * Turns on what the pages need: JavaScript, DOM storage, a wide viewport fitted to the screen,
     * and pinch zoom without the on-screen zoom buttons.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun init(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
        }
    }
}
