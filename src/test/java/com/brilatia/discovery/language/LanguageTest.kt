/*
 * Robolectric tests of the language setting and of CommonSingleActivity's fallback screen. main()
 * builds MainActivity and reads the hl parameter of the first request it sends. pick() opens the
 * language screen from the drawer, checks its rows, clicks one and follows the restart intent back
 * through main(). Two restarts show that a chosen Language is saved and sent, and that Auto sends
 * the system tag.
 */
package com.brilatia.discovery.language

import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.brilatia.discovery.R
import com.brilatia.discovery.TestSupport
import com.brilatia.discovery.TestSupport.buttons
import com.brilatia.discovery.TestSupport.waitUntil
import com.brilatia.discovery.model.prefs.AppConfigPreferences
import com.brilatia.discovery.ui.activity.CommonSingleActivity
import com.brilatia.discovery.ui.activity.MainActivity
import com.brilatia.discovery.ui.base.ErrorFragment
import com.brilatia.discovery.ui.base.ToolbarFragment
import com.brilatia.discovery.ui.bean.FragSingleConfigBean
import com.brilatia.discovery.ui.bean.Language
import com.google.android.material.navigation.NavigationView
import ezy.ui.layout.LoadingLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguageTest {

    @After
    fun backToAuto() {
        // Preferences persist between tests in one JVM, so the language is set back to Auto.
        AppConfigPreferences.getInstance().language = Language.Auto
    }

    /** Starts MainActivity (from the restart intent, if given) and returns it with the hl of its first request. */
    private fun main(intent: Intent? = null): Pair<MainActivity, String> {
        val before = TestSupport.catalogue.requests().size
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Counting the requests before building means only those sent by this activity are looked
        // at, and the first new one is parsed.
        waitUntil { TestSupport.catalogue.requests().size > before }
        val query = TestSupport.catalogue.requests()[before].substringAfter('?').split('&')
        // single() fails unless the query has exactly one hl parameter.
        return main to query.single { it.startsWith("hl=") }.removePrefix("hl=")
    }

    /** Opens the language screen from the drawer, checks it lists every Language with only [saved] checked, picks [pick] and restarts. */
    private fun pick(from: MainActivity, saved: Language, pick: Language): Pair<MainActivity, String> {
        from.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_language, 0)
        val screen = Robolectric.buildActivity(CommonSingleActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.adapter?.itemCount == Language.values().size }
        // Rows are bound only after a layout, so the list is measured and laid out by hand, tall
        // enough for every language.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        // Adapter position is taken to equal the ordinal, so the list must follow the enum's
        // declared order.
        val rows = Language.values().map { list.findViewHolderForAdapterPosition(it.ordinal)!!.itemView }
        assertEquals(Language.values().map { screen.getString(it.nameRes) }, rows.map { it.findViewById<TextView>(R.id.language_tv).text.toString() })
        assertEquals(listOf(saved), Language.values().filter { rows[it.ordinal].findViewById<CheckBox>(R.id.language_cb).isChecked })

        rows[pick.ordinal].performClick()
        assertEquals(pick, AppConfigPreferences.getInstance().language)
        val restart = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        return main(restart)
    }

    @Test
    fun aPickedLanguageIsSavedAndSentAsHlAndAutoSendsTheSystemTag() {
        val (start, systemTag) = main()
        assertEquals("en-US", systemTag)
        val (restarted, hl) = pick(start, Language.Auto, Language.Spanish)
        assertEquals("es", hl)
        // Going back to Auto sends the system tag again, not the last language picked.
        assertEquals(systemTag, pick(restarted, Language.Spanish, Language.Auto).second)
    }

    @Test
    fun aClassThatIsNotAToolbarFragmentShowsTheErrorFragment() {
        // The unchecked cast passes a plain Fragment class where a ToolbarFragment class is
        // expected, and generic erasure lets it through at runtime. The screen must then show
        // ErrorFragment with its retry button.
        @Suppress("UNCHECKED_CAST")
        val config = FragSingleConfigBean("broken", Fragment::class.java as Class<out ToolbarFragment>)
        val intent = CommonSingleActivity.createIntent(RuntimeEnvironment.getApplication(), config)
        val screen = Robolectric.buildActivity(CommonSingleActivity::class.java, intent).setup().get()
        val error = screen.supportFragmentManager.fragments.single() as ErrorFragment
        assertTrue(error.requireView().findViewById<LoadingLayout>(R.id.loading_layout).buttons().single().isShown)
    }
}
