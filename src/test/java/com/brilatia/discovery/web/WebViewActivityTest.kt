/*
 * Robolectric tests of WebViewActivity opened two ways: with a news URL through
 * ActivityLauncher.openWebView, and from the drawer's privacy item. Each test builds the activity
 * from the intent MainActivity started and reads the URL last given to the web view through its
 * Robolectric shadow. The toolbar menu is used to check copying, sharing and opening in a browser.
 */
package com.brilatia.discovery.web

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.Toolbar
import com.brilatia.discovery.R
import com.brilatia.discovery.TestSupport
import com.brilatia.discovery.ui.activity.MainActivity
import com.brilatia.discovery.ui.activity.WebViewActivity
import com.brilatia.discovery.ui.misc.ActivityLauncher
import com.brilatia.discovery.ui.widget.webview.CustomWebView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun open(intent: Intent) = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    private fun WebViewActivity.toolbar() = findViewById<Toolbar>(R.id.tool_bar)
    /**
     * lastLoadedUrl is the URL most recently passed to loadUrl on the web view.
     */
    private fun WebViewActivity.loadedUrl() = shadowOf(findViewById<CustomWebView>(R.id.custom_web_view)).lastLoadedUrl

    @Test
    fun aNewsPageLoadsItsUrlAndTheMenuCopiesSharesAndOpensIt() {
        val url = TestSupport.catalogue.baseUrl() + "news/1.html"
        val main = main()
        ActivityLauncher.openWebView(main, url, "webview_recommend", String())
        val activity = open(shadowOf(main).nextStartedActivity)
        assertEquals(url, activity.loadedUrl())
        val menu = activity.toolbar().menu

        menu.performIdentifierAction(R.id.action_copy, 0)
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals(url, clip.getItemAt(0).text.toString())
        // Copying puts the URL on the clipboard and confirms it with a toast.
        assertEquals(app.getString(R.string.copy_successfully), ShadowToast.getTextOfLatestToast())

        menu.performIdentifierAction(R.id.action_share, 0)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Sharing wraps an intent that carries the URL as text in a chooser.
        assertEquals(url, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        menu.performIdentifierAction(R.id.action_open_browser, 0)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // Opening in a browser starts a plain view intent for the same URL.
        assertEquals(Uri.parse(url), view.data)
    }

    @Test
    fun theDrawersPrivacyItemOpensTheLocalPageWithItsTitleAndNoMenu() {
        val main = main()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_privacy_policy, 0)
        val activity = open(shadowOf(main).nextStartedActivity)
        assertEquals("file:///android_asset/privacy_policy.html", activity.loadedUrl())
        assertEquals(main.getString(R.string.privacy_policy), activity.toolbar().title)
        // The privacy page loads a bundled asset under its own title, and its toolbar gets no menu
        // items.
        assertEquals(0, activity.toolbar().menu.size())
    }
}
