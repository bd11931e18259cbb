package com.brilatia.discovery

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.brilatia.discovery.app.App
import com.brilatia.discovery.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun startCatalogue() {
        TestSupport.catalogue
    }

    @Test
    fun startsThroughTheApplicationIntoThreeTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.application is App)
        val bar = activity.findViewById<AHBottomNavigation>(R.id.bottom_navigation_view)
        val titles = (0 until 3).map { bar.getItem(it).getTitle(activity) }
        assertEquals(listOf(R.string.home, R.string.ranking_list, R.string.search).map { activity.getString(it) }, titles)
    }
}
