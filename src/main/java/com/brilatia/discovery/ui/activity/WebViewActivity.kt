/*
 * Shows a web page in a CustomWebView under a toolbar that carries a close button and, for remote
 * pages, refresh, copy, share and open-in-browser actions. initView reads the URL, title and
 * analytics screen name extras that createIntent writes; initData then sets up the toolbar, the
 * progress bar and the title callbacks, and loads the URL. Pages under the local asset path get no
 * menu and keep a supplied title. The back key walks the WebView history before it leaves, and the
 * WebView is paused, resumed and destroyed along with the activity.
 */
package com.brilatia.discovery.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.brilatia.discovery.R
import com.brilatia.discovery.ui.base.ToolbarActivity
import com.brilatia.discovery.ui.firebase.FirebaseUtils
import com.brilatia.discovery.ui.widget.webview.CustomWebView
import com.brilatia.discovery.ui.widget.webview.LoadingCallBack
import com.brilatia.discovery.ui.widget.webview.WebSettingsUtils
import com.brilatia.discovery.utils.ClipboardUtils
import com.brilatia.discovery.utils.IconicsUtils
import com.brilatia.discovery.utils.IntentHelper
import com.brilatia.discovery.utils.totast.ToastUtils
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial

class WebViewActivity : ToolbarActivity(), Toolbar.OnMenuItemClickListener {

    private lateinit var toolbar: Toolbar
    private lateinit var customWebView: CustomWebView
    private lateinit var webProgressbar: ProgressBar
    /**
     * Stays empty when the URL extra is absent, and the empty string is still loaded.
     */
    private var webUrl = ""
    private var webTitle: String? = null
    private var isLocalAsset = false
    private var analyticsScreenName = ""

    /**
     * Copies the URL the activity was opened with; webUrl is not updated as the page navigates,
     * and the same holds for share and open-in-browser.
     */
    private fun copyLink() {
        ClipboardUtils.getInstance(mContext).copyText(webUrl)
        ToastUtils.show(mContext, R.string.copy_successfully)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun initView() {
        super.initView()
        toolbar = findViewById(R.id.tool_bar)
        customWebView = findViewById(R.id.custom_web_view)
        webProgressbar = findViewById(R.id.web_loading_progressbar)
        val urlExtra = intent.getStringExtra("web_url_key")
        if (urlExtra != null)
            webUrl = urlExtra
        val titleExtra = intent.getStringExtra("web_title_key")
        if (titleExtra != null)
            webTitle = titleExtra
        val analyticsExtra = intent.getStringExtra("analytics_key")
        if (analyticsExtra != null)
            analyticsScreenName = analyticsExtra
        // The browse event is logged only when a screen name was passed, once for each initView
        // call.
        if (analyticsScreenName.isNotEmpty()) {
            FirebaseUtils.logBrowseWebView(webUrl, analyticsScreenName)
        }
    }

    override fun initData() {
        super.initData()
        isLocalAsset = webUrl.startsWith("file:///android_asset", true)
        // A null or empty title shows the loading text until the page reports its own title.
        toolbar.title = (if (TextUtils.isEmpty(webTitle)) mContext.getString(R.string.q_loading) else webTitle)
        // Local asset pages get no menu and no click listener.
        if (!isLocalAsset) {
            toolbar.inflateMenu(R.menu.menu_web)
            toolbar.setOnMenuItemClickListener(this)
        }
        toolbar.navigationIcon = IconicsUtils.createDrawable(mContext, GoogleMaterial.Icon.gmd_close)
        toolbar.setNavigationOnClickListener { finish() }
        WebSettingsUtils.init(customWebView)
        customWebView.setLoadingCallBack(object : LoadingCallBack() {
            override fun onProgress(progress: Int) {
                super.onProgress(progress)
                // Any value below 100 shows the bar at that value; 100 hides it.
                if (progress < 100) {
                    webProgressbar.visibility = View.VISIBLE
                    webProgressbar.progress = progress
                } else {
                    webProgressbar.visibility = View.GONE
                }
            }

            override fun onTitle(title: String?) {
                super.onTitle(title)
                // A local asset page keeps a non-empty supplied title; in all other cases the
                // page's title, even null, replaces the toolbar title.
                if (isLocalAsset && webTitle?.isNotEmpty() == true) {
                    return
                }
                toolbar.title = title
            }
        })
        customWebView.loadUrl(webUrl)
    }

    /**
     * Skips logging when no screen name was given.
     */
    override fun trackPageView() {
        if (analyticsScreenName.isNotEmpty()) {
            FirebaseUtils.logActivityScreen(mActivity, analyticsScreenName, logTag)
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before the base class tears down the activity.
        customWebView.destroy()
        super.onDestroy()
    }

    /**
     * Back is consumed while the WebView has history to go back through; once it has none, the key
     * falls through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (customWebView.canGoBack()) {
                customWebView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_refresh -> {
                customWebView.reload()
            }
            R.id.action_copy -> {
                copyLink()
            }
            R.id.action_share -> {
                IntentHelper.shareText(mActivity, webUrl)
            }
            R.id.action_open_browser -> {
                IntentHelper.openLink(mContext, webUrl)
            }
        }
        // Returns false for every item, including ones no branch matches.
        return false
    }

    override fun onPause() {
        super.onPause()
        customWebView.onPause()
    }

    override fun onResume() {
        super.onResume()
        customWebView.onResume()
    }

    companion object {
        /**
         * The title extra is left out when null, so webTitle stays null and the toolbar starts
         * with the loading text.
         */
        fun createIntent(context: Context, url: String, screenName: String, title: String?): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("web_url_key", url)
            intent.putExtra("analytics_key", screenName)
            if (title != null)
                intent.putExtra("web_title_key", title)
            return intent
        }
    }

}
