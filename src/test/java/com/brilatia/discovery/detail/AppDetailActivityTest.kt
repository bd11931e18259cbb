/*
 * Robolectric tests of the app detail page and the recommendation list it opens, run against the
 * catalogue server. Each test builds an AppInfoBean from JSON and opens AppDetailActivity with it;
 * most of them then wait until the version text is filled, which shows the detail response has
 * been bound. They check the shown fields and recommendation rows, unfolding the description, the
 * store button, retrying after an error, paging through the developer's apps, and the list
 * finishing when it is started without extras.
 */
package com.brilatia.discovery.detail

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilatia.discovery.R
import com.brilatia.discovery.TestSupport
import com.brilatia.discovery.TestSupport.buttons
import com.brilatia.discovery.TestSupport.waitUntil
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.ui.activity.AppDetailActivity
import com.brilatia.discovery.ui.activity.AppRecommendActivity
import com.brilatia.discovery.ui.activity.adapter.AppDetailScreenshotAdapter
import com.brilatia.discovery.ui.activity.adapter.AppRecommendAppAdapter
import com.brilatia.discovery.ui.fragment.adapter.CommonMultiItemAdapter
import com.google.gson.Gson
import ezy.ui.layout.LoadingLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppDetailActivityTest {

    /**
     * Reading catalogue here starts the server before any activity in the test is built.
     */
    private val server = TestSupport.catalogue
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Parsed with Gson so the JSON field names map onto the bean as an API response would; the
     * icon URL points at the local server.
     */
    private fun bean(packageName: String, name: String, developer: String): AppInfoBean = Gson().fromJson(
        """{"package_name":"$packageName","name":"$name","developer":"$developer","score":4.5,
            "icon_url":"${server.baseUrl()}images/icon-$packageName.png"}""",
        AppInfoBean::class.java
    )

    private fun open(bean: AppInfoBean): AppDetailActivity =
        Robolectric.buildActivity(AppDetailActivity::class.java, AppDetailActivity.createIntent(app, bean, "test")).setup().get()

    /**
     * The version field stays empty until the detail arrives, so it serves as the loaded signal.
     */
    private fun AppDetailActivity.loaded() = apply { waitUntil { findViewById<TextView>(R.id.version_tv).text.isNotEmpty() } }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The logged paths of detail requests, in arrival order, used to count retries.
     */
    private fun detailRequests() = server.requests().filter { it.startsWith("/app/detail?") }

    @Test
    fun knownPackageShowsItsDetailAndRecommendRowsAndTheLongDescriptionUnfolds() {
        val page = open(bean("com.lakeside.notes", "Pocket Notes", "Lakeside Labs")).loaded()
        val root = page.window.decorView
        assertEquals(listOf("Pocket Notes", "Lakeside Labs", "2.3.1", "12 MB", "2026-11-02", "Google Play"),
            listOf(R.id.app_name_tv, R.id.company_tv, R.id.version_tv, R.id.size_tv, R.id.update_data_tv, R.id.source_tv).map { root.text(it) })
        // Three screenshot URLs, numbered 1 to 3 under the server's images path.
        val shots = (page.findViewById<RecyclerView>(R.id.gallery_rv).adapter as AppDetailScreenshotAdapter).data
        assertEquals((1..3).map { server.baseUrl() + "images/shot-com.lakeside.notes-$it.png" }, shots)

        // Only children holding a title_ll are recommendation rows; any other child of the info
        // layout is skipped.
        val rows = page.findViewById<LinearLayout>(R.id.info_content_ll).let { ll -> (0 until ll.childCount).map { ll.getChildAt(it) } }
            .filter { it.findViewById<View>(R.id.title_ll) != null }
        assertEquals(listOf(page.getString(R.string.recommend_similar), page.getString(R.string.recommend_developer)), rows.map { it.text(R.id.title_tv) })
        val names = rows.map { row -> (row.findViewById<RecyclerView>(R.id.recycler_view).adapter as AppRecommendAppAdapter).data.map { it.name } }
        assertEquals(listOf(listOf("Clear Sky Weather", "Paper Scanner", "Tune Box", "Step Counter"),
            listOf("Clear Sky Weather", "Paper Scanner", "Step Counter", "Tiny Farm")), names)

        val description = page.findViewById<TextView>(R.id.description_tv)
        val arrow = page.findViewById<View>(R.id.desc_right_arrow_fl)
        // The long description starts clipped to 4 lines with the fold arrow visible, and clicking
        // the arrow lifts the limit to Int.MAX_VALUE.
        assertEquals(listOf(View.VISIBLE, 4), listOf(arrow.visibility, description.maxLines))
        arrow.performClick()
        assertEquals(Int.MAX_VALUE, description.maxLines)
    }

    @Test
    fun storeButtonOpensTheMarketOnlyForGooglePlay() {
        // For a package whose source is the store, the click starts a view intent on the market
        // URI with its package id.
        open(bean("com.lakeside.notes", "Pocket Notes", "Lakeside Labs")).loaded().findViewById<View>(R.id.start_google_play_iv).performClick()
        val market = shadowOf(app).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "market://details?id=com.lakeside.notes"), listOf(market.action, market.dataString))

        // A package from another source starts nothing and shows the failure toast instead.
        open(bean("com.lakeside.scanner", "Paper Scanner", "Lakeside Labs")).loaded().findViewById<View>(R.id.start_google_play_iv).performClick()
        assertEquals(null, shadowOf(app).nextStartedActivity)
        assertEquals(app.getString(R.string.failed_start_google_play), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unknownPackageShowsTheErrorAndRetryLoadsAgain() {
        val page = open(bean("com.example.unknown", "Nothing", "Nobody"))
        // The retry button has no id, so it is found as the only button inside the loading layout.
        val retry = page.findViewById<LoadingLayout>(R.id.loading_view_ll).buttons().single()
        waitUntil { retry.isShown }
        // Requests are counted before the click, so the wait can require exactly one new detail
        // request followed by the error state again.
        val before = detailRequests().size
        retry.performClick()
        waitUntil { detailRequests().size == before + 1 && retry.isShown }
        assertTrue(detailRequests().last().contains("package_name=com.example.unknown"))
    }

    @Test
    fun developerListPagesThroughTheDevelopersApps() {
        val page = open(bean("com.lakeside.notes", "Pocket Notes", "Lakeside Labs"))
        // Tapping the developer name starts AppRecommendActivity; the started intent is taken from
        // the shadow and used to build that list.
        page.findViewById<View>(R.id.company_tv).performClick()
        val list = Robolectric.buildActivity(AppRecommendActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recycler_view_1)
        fun data() = (recycler.adapter as CommonMultiItemAdapter).data
        // The first page holds four apps; scrolling past them triggers load more, which appends
        // one more from page 2.
        waitUntil { data().size == 4 }
        recycler.scrollToPosition(data().size)
        waitUntil { data().size == 5 }
        assertEquals(listOf("Clear Sky Weather", "Paper Scanner", "Step Counter", "Tiny Farm", "Word Hunt"), data().map { it.appInfoBean!!.name })
        // The last developer request must have asked for page 2.
        assertTrue(server.requests().last { it.startsWith("/app/dev_detail?") }.contains("page=2"))
    }

    @Test
    fun recommendListWithoutExtrasShowsAToastAndFinishes() {
        // Built with no intent extras, the list shows the error toast and finishes at once.
        val list = Robolectric.buildActivity(AppRecommendActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.error_info), ShadowToast.getTextOfLatestToast())
        assertTrue(list.isFinishing)
    }
}
