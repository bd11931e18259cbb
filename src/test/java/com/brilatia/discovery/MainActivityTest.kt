/*
 * Robolectric tests of the main screen: the bottom tabs and toolbar title, the prompt after
 * storage permission is refused, back-press handling with the drawer and the double-press exit,
 * and the crash log written by the default uncaught-exception handler. The @Before hook starts the
 * catalogue server from TestSupport so the activity's requests have somewhere to go. Every test
 * except the permission one builds the activity through start(), which grants storage permissions
 * first.
 */
package com.brilatia.discovery

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import org.robolectric.RuntimeEnvironment
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.brilatia.discovery.app.App
import com.brilatia.discovery.ui.activity.MainActivity
import com.brilatia.discovery.utils.io.FileStorage
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * Reading the lazy property starts the server only once per class loader, and later tests
     * reuse it.
     */
    @Before
    fun startCatalogue() {
        TestSupport.catalogue
    }

    private fun start(): MainActivity {
        // Granted before setup, so the activity already holds them when its lifecycle runs through
        // to resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun startsOnHomeAndTheSearchTabShowsTheSearchRow() {
        val activity = start()
        assertTrue(activity.application is App)
        val bar = activity.findViewById<AHBottomNavigation>(R.id.bottom_navigation_view)
        // The first three tab titles are read and compared, in order, with the home, ranking list
        // and search strings.
        val titles = (0 until 3).map { bar.getItem(it).getTitle(activity) }
        assertEquals(listOf(R.string.home, R.string.ranking_list, R.string.search).map { activity.getString(it) }, titles)
        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar)
        assertEquals(activity.getString(R.string.home), toolbar.title)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.search_ll).visibility)
        // The screen view reaches the analytics stand-in.
        assertTrue(FirebaseAnalytics.getInstance(activity).events.any { it.params.getString("screen_name") == "MainActivity" })

        // The test relies on the bar's third child being the search tab; clicking it must show the
        // search row and retitle the toolbar.
        bar.getChildAt(2).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.search_ll).visibility)
        assertEquals(activity.getString(R.string.search), toolbar.title)
    }

    @Test
    fun refusedStoragePermissionShowsThePrompt() {
        // Nothing is granted here, so the activity asks for storage, and the shadow records that
        // request.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        // Replies to the recorded request code with every requested permission denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // The toast may be posted to the main looper, so the looper is run until one appears.
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.read_write_permission_prompt), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backClosesTheDrawerThenLeavesOnlyOnASecondPressWithinTwoSeconds() {
        val activity = start()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Opened without animation so the drawer is already open before the listener is added, and
        // no earlier states are recorded.
        drawer.openDrawer(GravityCompat.START, false)
        val states = mutableListOf<Int>()
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) { states.add(newState) }
        })
        activity.onBackPressed()
        // The drawer starts sliding shut; the activity stays and no exit prompt is shown.
        assertEquals(listOf(DrawerLayout.STATE_SETTLING), states)
        assertFalse(activity.isFinishing)
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        // Closed without animation so the next back press reaches the exit handling instead of the
        // drawer.
        drawer.closeDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast())
        Thread.sleep(2100) // the app times presses with the wall clock
        // More than two seconds after the last press, this counts as a first press again, so the
        // activity must not finish.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // This press comes within two seconds of the previous one, so the activity finishes.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anUncaughtExceptionWritesTheCrashLog() {
        // Mounted external storage lets the crash file be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        start()
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        // The handler ends the process after writing; the private writer is called alone here.
        val save = handler.javaClass.getDeclaredMethod("saveCrashReport", Throwable::class.java)
        // The method is private, so access checks are turned off before it is invoked.
        save.isAccessible = true
        // Generated code's frames may have no source file.
        val error = IllegalStateException("broken feed").apply { stackTrace = arrayOf(StackTraceElement("Gen", "run", null, -1)) }
        save.invoke(handler, error)
        // The crash file is read back and must hold the exception type, the message and the
        // frame's class name as labelled lines.
        val log = FileStorage.getCrashLogFile()!!.readText()
        assertTrue(log.contains("TypeInfo:java.lang.IllegalStateException"))
        assertTrue(log.contains("Message:broken feed"))
        assertTrue(log.contains("ClassName:Gen"))
    }
}
