/*
 * Robolectric tests that drive MainActivity's Home and Ranking feeds the way a user does: a bottom
 * navigation item, then a tab, then a wait until that tab's CmsFragment adapter holds rows served
 * by TestSupport.catalogue. The private extensions find each tab's RecyclerView, bring a row into
 * view and read its texts. Clicking a row checks which activity is started and with which extra.
 * One test calls FeedPresenter directly through a recording FeedView, and another points the app
 * at IP_OPEN so the first load fails before retrying.
 */
package com.brilatia.discovery.feed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discovery.core.data.network.remote.client.retrofit.ApiManager
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.brilatia.discovery.R
import com.brilatia.discovery.TestSupport
import com.brilatia.discovery.TestSupport.buttons
import com.brilatia.discovery.TestSupport.waitUntil
import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.model.net.bean.CmsDataBean
import com.brilatia.discovery.model.prefs.AppConfigPreferences
import com.brilatia.discovery.ui.activity.AppDetailActivity
import com.brilatia.discovery.ui.activity.MainActivity
import com.brilatia.discovery.ui.activity.WebViewActivity
import com.brilatia.discovery.ui.bean.FragmentType
import com.brilatia.discovery.ui.bean.IpConfig
import com.brilatia.discovery.ui.fragment.CmsFragment
import com.brilatia.discovery.ui.fragment.TabbedFragment
import com.brilatia.discovery.ui.fragment.adapter.CommonMultiItemAdapter
import com.brilatia.discovery.ui.fragment.history.FeedPresenter
import com.brilatia.discovery.ui.fragment.view.FeedView
import com.google.android.material.tabs.TabLayout
import ezy.ui.layout.LoadingLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedTest {

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        // Reads TestSupport.catalogue and discards the value, so only the side effect of reading
        // it matters, and that happens before the activity is built and sends its first requests.
        TestSupport.catalogue
        // Runs here as well as after each test, so any ipConfig an earlier test left behind is
        // replaced before MainActivity reads it.
        useTheCatalogue()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
    }

    /** ip_replace, where the stand-in listens; preferences and ApiManager outlive each test. */
    @After
    fun useTheCatalogue() {
        AppConfigPreferences.getInstance().ipConfig = IpConfig.IP_REPLACE
        ApiManager.reset()
    }

    /** Bottom page 0 (Home) or 1 (Ranking), tab 0 or 1, picked as a user picks them. */
    private fun open(page: Int, tab: Int): CmsFragment {
        activity.findViewById<AHBottomNavigation>(R.id.bottom_navigation_view).getChildAt(page).performClick()
        // Indexing by page assumes the fragment manager lists the TabbedFragments in bottom-page
        // order, one for each page already shown.
        val tabbed = activity.supportFragmentManager.fragments.filterIsInstance<TabbedFragment>()[page]
        tabbed.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(tab)!!.select()
        return tabbed.childFragmentManager.fragments.filterIsInstance<CmsFragment>()[tab]
    }

    private fun CmsFragment.list() = requireView().findViewById<RecyclerView>(R.id.recycler_view)
    private fun CmsFragment.data(): List<CmsDataBean> = (list().adapter as CommonMultiItemAdapter).data
    /**
     * scrollToPosition only requests a scroll, so the view holder is polled for until it is bound,
     * and then its itemView is returned.
     */
    private fun CmsFragment.row(position: Int): View {
        list().scrollToPosition(position)
        waitUntil { list().findViewHolderForAdapterPosition(position) != null }
        return list().findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun CmsFragment.ranks() = data().map { it.appInfoBean!!.rank }

    @Test
    fun eachTabShowsItsFirstPageAndRowsOpenTheirPages() {
        val recommend = open(0, 0)
        waitUntil { recommend.data().isNotEmpty() }
        val banner = recommend.row(0)
        assertEquals("Block Puzzle", banner.text(R.id.recommend_title_tv))
        // A banner click starts AppDetailActivity with the app as a Parcelable AppInfoBean under
        // key_app_info_param.
        banner.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(AppDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("com.pixelharbor.puzzle", detail.getParcelableExtra<AppInfoBean>("key_app_info_param")!!.packageName)

        val news = open(0, 1)
        waitUntil { news.data().isNotEmpty() }
        val newsRow = news.row(0)
        assertEquals("Five puzzle games for a short break", newsRow.text(R.id.new_title_tv))
        newsRow.performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // A news row opens its link in WebViewActivity, given as the catalogue's base URL followed
        // by news/1.html.
        assertEquals(TestSupport.catalogue.baseUrl() + "news/1.html", web.getStringExtra("web_url_key"))

        val games = open(1, 0)
        waitUntil { games.data().isNotEmpty() }
        val first = games.row(0)
        assertEquals(listOf("1", "Block Puzzle"), listOf(first.text(R.id.sort_tv), first.text(R.id.app_name_tv)))
        games.row(1).performClick()
        assertEquals("com.northwind.space",
            shadowOf(activity).nextStartedActivity.getParcelableExtra<AppInfoBean>("key_app_info_param")!!.packageName)

        val apps = open(1, 1)
        waitUntil { apps.data().isNotEmpty() }
        assertEquals(listOf("1", "Tune Box"), apps.row(0).let { listOf(it.text(R.id.sort_tv), it.text(R.id.app_name_tv)) })
    }

    @Test
    fun loadingMoreContinuesRanksAndRefreshStartsAgain() {
        val games = open(1, 0)
        waitUntil { games.data().isNotEmpty() }
        // Scrolling to the footer asks for the next page.
        games.row(games.data().size)
        // Six rows means a second page was appended to the first, and ranks 1 to 6 show that the
        // numbering carries on across pages instead of restarting at 1.
        waitUntil { games.data().size == 6 }
        assertEquals((1..6).toList(), games.ranks())
        assertEquals("5", games.row(4).text(R.id.sort_tv))

        // Refresh starts again from page 1 and rank 1.
        val shown = games.data()
        games.onRefresh()
        // This compares identity, not equality, because the refreshed rows can equal the old ones,
        // so only a new list object shows that the reload has landed.
        waitUntil { games.data() !== shown }
        games.row(games.data().size)
        waitUntil { games.data().size == 6 }
        // Ranks 1 to 6 again, after a refresh and one more page, show that paging restarted from
        // the first page.
        assertEquals((1..6).toList(), games.ranks())
    }

    @Test
    fun aPagePastTheLastIsShownEmptyNotAsAnError() {
        val shown = mutableListOf<Any>()
        val presenter = FeedPresenter()
        presenter.attachView(object : FeedView {
            override fun showLoading(isStartPage: Boolean) {}
            // Each page records only its row count and each failure its ApiException, so a failure
            // would appear in the list in place of a number.
            override fun showPage(isStartPage: Boolean, type: FragmentType, data: List<CmsDataBean>, hasNextPage: Boolean) { shown.add(data.size) }
            override fun showError(isStartPage: Boolean, apiException: ApiException) { shown.add(apiException) }
        })
        listOf(true, false, false).forEachIndexed { i, start ->
            presenter.loadFeed(activity, start, FragmentType.Hot_Game_24)
            // Waiting for one record per call keeps the loads in order, so each next page is asked
            // for only after the previous answer arrived.
            waitUntil { shown.size == i + 1 }
        }
        // The pages give four rows, then two, then an empty page that arrives through showPage and
        // not showError.
        assertEquals(listOf<Any>(4, 2, 0), shown)
    }

    @Test
    fun aRecreatedScreenKeepsItsTabsAndFeeds() {
        // recreate() destroys and rebuilds the activity, and the new instance replaces activity so
        // that open() reads its views.
        activity = controller.recreate().get()
        val recommend = open(0, 0)
        waitUntil { recommend.data().isNotEmpty() }
        assertEquals("Block Puzzle", recommend.row(0).text(R.id.recommend_title_tv))
    }

    @Test
    fun failedFirstPageShowsTheErrorAndRetryLoadsIt() {
        // ip_open's port has no server: News, loaded when first shown, fails.
        AppConfigPreferences.getInstance().ipConfig = IpConfig.IP_OPEN
        // The reset lets ApiManager pick up the new ipConfig for the requests that follow.
        ApiManager.reset()
        val news = open(0, 1)
        val loading = news.requireView().findViewById<LoadingLayout>(R.id.loading_layout)
        val retry = loading.buttons().single()
        waitUntil { retry.isShown }
        assertEquals(activity.getString(R.string.api_error_network), loading.errorText)
        assertFalse(news.list().isShown)

        // Pointing back at the working server before the retry is what lets the second load
        // succeed.
        useTheCatalogue()
        retry.performClick()
        waitUntil { news.data().isNotEmpty() }
        assertEquals("Five puzzle games for a short break", news.row(0).text(R.id.new_title_tv))
        assertTrue(news.list().isShown)
        assertFalse(retry.isShown)
    }
}
