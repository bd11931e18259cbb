/*
 * Robolectric tests of DiscoveryRepository calls against the catalogue server: a paged list, a
 * detail delivered unwrapped, a failed response turned into an ApiException, and the hidden menu
 * item that switches the server address. Each call is subscribed with a Result that keeps
 * whichever of data or error arrives, and await runs the main looper until one does. A fresh
 * MainActivity is built before each test and serves as the context the repository calls take.
 */
package com.brilatia.discovery.api

import android.content.Intent
import android.os.Looper
import app.discovery.api.DiscoveryRepository
import app.discovery.core.data.network.remote.client.retrofit.ApiManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.brilatia.discovery.R
import com.brilatia.discovery.TestSupport
import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.prefs.AppConfigPreferences
import com.brilatia.discovery.ui.activity.MainActivity
import com.brilatia.discovery.ui.bean.IpConfig
import com.brilatia.discovery.utils.rx.ApiSubscriber
import com.google.android.material.navigation.NavigationView
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.catalogue.CatalogueServer

@RunWith(RobolectricTestRunner::class)
class DiscoveryRepositoryTest {

    private lateinit var activity: MainActivity
    /**
     * Set only by the server-switching test, so restoreServer stops a server only when one was
     * started.
     */
    private var openServer: CatalogueServer? = null

    @Before
    fun startMain() {
        TestSupport.catalogue
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The preferences and ApiManager are process-wide: put the default server back for later tests. */
    @After
    fun restoreServer() {
        AppConfigPreferences.getInstance().ipConfig = IpConfig.IP_REPLACE
        ApiManager.reset()
        openServer?.stop()
    }

    /**
     * Both fields start null, and await polls them, so the first callback to fill either one ends
     * the wait.
     */
    private class Result<T : Any> : ApiSubscriber<T>() {
        var data: T? = null
        var error: ApiException? = null
        override fun handleData(data: T) { this.data = data }
        override fun handleApiError(be: ApiException) { error = be }
    }

    /**
     * Subscribes before waiting; the wait fails after TestSupport's timeout if neither field is
     * ever set.
     */
    private fun <T : Any> Observable<T>.await(): Result<T> =
        Result<T>().also { result -> subscribe(result); TestSupport.waitUntil { result.data != null || result.error != null } }

    @Test
    fun hotAppsPageArrivesWithItsHasMoreFlag() {
        // Page 1 of the hot apps holds four apps in server order and reports that a next page
        // exists.
        val page = DiscoveryRepository.getHotApps(activity, 1).await().data!!
        assertEquals(listOf("Tune Box", "Clear Sky Weather", "Pocket Notes", "Photo Frame"), page.data().map { it.name })
        assertEquals(true, page.hasNextPage())
    }

    @Test
    fun appDetailArrivesUnwrapped() {
        val detail = DiscoveryRepository.getAppDetail(activity, "com.northwind.music").await().data!!
        assertEquals("3.2.0", detail.version)
        // The size is compared in bytes: 31457280 is 30 × 1024 × 1024.
        assertEquals(31457280L, detail.size.bytes)
        assertEquals(3, detail.screenshots.size)
    }

    @Test
    fun failedResponseReachesHandleApiErrorWithItsMessage() {
        // The server rejects this package, so the error carries RESPONSE_FAILED, the app's display
        // text, and the server's own message as its cause.
        val error = DiscoveryRepository.getAppDetail(activity, "no.such.app").await().error!!
        assertEquals(ApiException.RESPONSE_FAILED, error.code)
        assertEquals(activity.getString(R.string.api_error_response), error.displayMessage)
        assertEquals("Unknown package: no.such.app", error.cause!!.message)
    }

    @Test
    fun hiddenIpDialogSavesTheOtherServerResetsAndRestarts() {
        // A second server on port 18081 must receive the detail call once the app is switched to
        // the other address.
        openServer = CatalogueServer.start(18081)
        // The client exists before the switch, so the later detail call can only reach the new
        // server if the switch replaced it.
        ApiManager.getInstance()
        val navView = activity.findViewById<NavigationView>(R.id.nav_view)
        activity.onNavigationItemSelected(navView.menu.findItem(R.id.nav_test))
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The dialog's list is laid out on the main looper, so its view holders exist only after
        // the looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        // The rows follow IpConfig order, so the ordinal picks the IP_OPEN row.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(IpConfig.IP_OPEN.ordinal)!!.itemView.performClick()

        assertEquals(IpConfig.IP_OPEN, AppConfigPreferences.getInstance().ipConfig)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // The restart must clear the task, so the old activity stack does not survive the switch.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNotNull(DiscoveryRepository.getAppDetail(activity, "com.northwind.music").await().data)
        // Confirms from the new server's log that the detail request arrived there.
        assertTrue(openServer!!.requests().any { it.startsWith("/app/detail?") })
    }
}
