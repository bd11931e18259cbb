/*
 * Robolectric tests of MainActivity's search tab, opened by clicking the third bottom navigation
 * item. Queries are submitted through the editor's search action, and requests are checked by path
 * prefix against what the catalogue server recorded. Lists are read by laying out each
 * RecyclerView by hand and collecting one text view from every child. The cases cover results and
 * history, the fifteen-entry history limit, deleting and clearing, the 500 ms suggestion delay on
 * the paused main looper, and how long trending keywords are cached.
 */
package com.brilatia.discovery.search

import android.os.Looper
import app.discovery.core.data.network.remote.client.retrofit.ApiManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.brilatia.discovery.R
import com.brilatia.discovery.TestSupport
import com.brilatia.discovery.model.prefs.AppConfigPreferences
import com.brilatia.discovery.ui.activity.MainActivity
import com.brilatia.discovery.ui.bean.DiscoveryConfig
import com.brilatia.discovery.ui.bean.IpConfig
import com.brilatia.discovery.ui.widget.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    private val server = TestSupport.catalogue

    @Before
    fun resetPreferences() {
        // History and ipConfig persist in preferences between tests, so both are reset, and
        // ApiManager with them so that requests reach the catalogue server.
        AppConfigPreferences.instance.searchHistory = mutableListOf()
        AppConfigPreferences.instance.ipConfig = IpConfig.IP_REPLACE
        ApiManager.reset()
    }

    private fun openSearchTab(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<AHBottomNavigation>(R.id.bottom_navigation_view).getChildAt(2).performClick()
        TestSupport.waitUntil { true }
        return activity
    }

    private fun requests(path: String) = server.requests().filter { it.startsWith(path) }

    private fun texts(activity: MainActivity, listId: Int, textId: Int): List<String> {
        val list = activity.findViewById<RecyclerView>(listId)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        // mapNotNull skips any child that has no such text view.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(textId)?.text?.toString() }
    }

    private fun history(activity: MainActivity) = texts(activity, R.id.history_rv, R.id.history_text_tv)

    private fun submit(activity: MainActivity, text: String) {
        activity.searchEt.setText(text)
        // Acts as the keyboard's search key on the field.
        activity.searchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun submitAndWait(activity: MainActivity, text: String) {
        val before = requests("/search/apps").size
        submit(activity, text)
        // Waiting for both the request and the new history head makes sure each submission is
        // recorded before the next one starts.
        TestSupport.waitUntil { requests("/search/apps").size > before && history(activity).firstOrNull() == text }
    }

    @Test
    fun submitShowsMatchesAndHistoryButAnEmptyBoxSendsNothing() {
        val activity = openSearchTab()
        val before = requests("/search/apps").size
        submit(activity, "")
        TestSupport.waitUntil { true }
        assertEquals(before, requests("/search/apps").size)

        submitAndWait(activity, "pocket")
        TestSupport.waitUntil { texts(activity, R.id.search_result_rv, R.id.app_name_tv_1).isNotEmpty() }
        assertEquals(listOf("Pocket Notes", "Pocket Chess"), texts(activity, R.id.search_result_rv, R.id.app_name_tv_1))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.search_result_nsv).visibility)
        assertEquals(listOf("pocket"), history(activity))
    }

    @Test
    fun historyKeepsFifteenNewestFirstAndARepeatOnceAtTheTop() {
        val activity = openSearchTab()
        (1..16).forEach { submitAndWait(activity, "k$it") }
        // Sixteen submissions go against a fifteen-entry limit, so k1, the oldest, drops out and
        // k16 leads.
        assertEquals((16 downTo 2).map { "k$it" }, history(activity))

        submitAndWait(activity, "k2")
        submitAndWait(activity, "k17")
        // Resubmitting k2 moves it to the top instead of adding it twice. k17 then pushes out the
        // oldest entry, k3, leaving 1 + 1 + 13 = 15 entries.
        assertEquals(listOf("k17", "k2") + (16 downTo 4).map { "k$it" }, history(activity))
    }

    @Test
    fun deletesOneEntryAndClearsAll() {
        val activity = openSearchTab()
        listOf("a", "b", "c").forEach { submitAndWait(activity, it) }
        val list = activity.findViewById<RecyclerView>(R.id.history_rv)
        // Shown newest first, the rows are c, b, a, so child 1 is b.
        list.getChildAt(1).findViewById<View>(R.id.delete_fl).performClick()
        TestSupport.waitUntil { history(activity) == listOf("c", "a") }
        // Preferences hold the history oldest first, hence the reversal.
        assertEquals(listOf("c", "a"), AppConfigPreferences.instance.searchHistory!!.map { it.name }.reversed())

        activity.findViewById<View>(R.id.clear_history_iv).performClick()
        TestSupport.waitUntil { activity.findViewById<View>(R.id.history_search_ll).visibility == View.GONE }
        assertTrue(AppConfigPreferences.instance.searchHistory!!.isEmpty())
    }

    @Test
    fun suggestionsAppearOnceTypingPausesFor500Ms() {
        val activity = openSearchTab()
        val looper = shadowOf(Looper.getMainLooper())
        val before = requests("/search/suggestion").size
        activity.searchEt.setText("P")
        // With the main looper paused, idleFor advances the clock. The second edit, at 400 ms,
        // restarts the delay, so nothing has been sent by 899 ms.
        looper.idleFor(Duration.ofMillis(400))
        activity.searchEt.setText("Po")
        looper.idleFor(Duration.ofMillis(499))
        assertEquals(before, requests("/search/suggestion").size)

        // At 900 ms, which is 500 ms after the last edit, the suggestion request goes out.
        looper.idleFor(Duration.ofMillis(1))
        TestSupport.waitUntil { texts(activity, R.id.search_auto_complete_rv, R.id.suggestion_text_tv).isNotEmpty() }
        // One request, for the text typed last.
        assertTrue(requests("/search/suggestion").drop(before).single().contains("key=Po"))
        assertEquals(listOf("Pocket Notes", "Pocket Chess"), texts(activity, R.id.search_auto_complete_rv, R.id.suggestion_text_tv))
    }

    @Test
    fun trendingKeywordsAreKeptTwelveHoursAndPerIpConfig() {
        val trending = { activity: MainActivity ->
            val tags = activity.findViewById<TagFlowLayout>(R.id.trending_search_tfl)
            (0 until tags.childCount).map { tags.getChildAt(it).findViewById<TextView>(R.id.trending_rtv).text.toString() }
        }
        val fetches = { requests("/search/top_keyword").size }
        // A config with no keywords counts as expired, so the first screen fetches.
        AppConfigPreferences.instance.hotSearch = DiscoveryConfig("en", 0, IpConfig.IP_REPLACE, listOf())
        val count = fetches()
        val first = openSearchTab()
        TestSupport.waitUntil { trending(first).isNotEmpty() }
        // Opening the tab caused exactly one fetch and showed eight keywords.
        assertEquals(count + 1, fetches())
        assertEquals(8, trending(first).size)

        // Moves createDate back by the given hours in milliseconds (3,600,000 per hour) and writes
        // the config back so the change is saved.
        val age = { hours: Long -> AppConfigPreferences.instance.hotSearch = AppConfigPreferences.instance.hotSearch!!.also { it.createDate -= hours * 3600_000 } }
        age(11)
        val second = openSearchTab()
        TestSupport.waitUntil { trending(second).isNotEmpty() }
        // At eleven hours old the cache is under twelve hours, so the cached keywords are shown
        // with no new fetch.
        assertEquals(count + 1, fetches())
        assertEquals(trending(first), trending(second))

        age(2)
        openSearchTab()
        // Two more hours make it thirteen, past twelve, so the next open fetches again.
        TestSupport.waitUntil { fetches() == count + 2 }

        // ApiManager is not reset here, so the refetch still reaches this stand-in.
        AppConfigPreferences.instance.ipConfig = IpConfig.IP_OPEN
        openSearchTab()
        TestSupport.waitUntil { fetches() == count + 3 }
        // A changed ipConfig forces a refetch however fresh the cache is, and the saved config
        // records the new ipConfig.
        assertEquals(IpConfig.IP_OPEN, AppConfigPreferences.instance.hotSearch!!.ipConfig)
    }
}
