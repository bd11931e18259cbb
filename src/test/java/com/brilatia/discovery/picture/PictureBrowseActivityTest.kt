/*
 * Robolectric tests of PictureBrowseActivity's save and share menu items with storage permission
 * granted or refused, and with storage unmounted. openSecondShot launches a plain activity and
 * calls ActivityLauncher.openPictureBrowser with two screenshots from the catalogue server and
 * index 1. It then builds PictureBrowseActivity from the intent that call started. Results are
 * checked through the files in FileStorage's photo directory, toasts and started activities.
 */
package com.brilatia.discovery.picture

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import androidx.appcompat.widget.Toolbar
import com.brilatia.discovery.R
import com.brilatia.discovery.TestSupport
import com.brilatia.discovery.ui.activity.PictureBrowseActivity
import com.brilatia.discovery.ui.bean.PictureBean
import com.brilatia.discovery.ui.misc.ActivityLauncher
import com.brilatia.discovery.utils.io.FileStorage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PictureBrowseActivityTest {

    private val server = TestSupport.catalogue
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test grants or denies both storage permissions together.
     */
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    private val shots = (1..2).map { server.baseUrl() + "images/shot-com.lakeside.weather-$it.png" }

    @Before
    fun mountStorage() {
        // Every test starts with storage mounted, and the save-error test unmounts it later.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    private fun openSecondShot(): PictureBrowseActivity {
        val gallery = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityLauncher.openPictureBrowser(gallery, ArrayList(shots.map { PictureBean(null, it, "") }), 1)
        return Robolectric.buildActivity(PictureBrowseActivity::class.java, shadowOf(gallery).nextStartedActivity).setup().get()
    }

    private fun PictureBrowseActivity.menu() = findViewById<Toolbar>(R.id.tool_bar).menu

    @Test
    fun showsPositionAndSavesAndSharesThePictureShown() {
        shadowOf(app).grantPermissions(*storage)
        val activity = openSecondShot()
        // Index 1 of two pictures shows as the one-based position over the count.
        assertEquals("2/2", activity.findViewById<Toolbar>(R.id.tool_bar).title)

        val bytes = URL(shots[1]).readBytes()
        activity.menu().performIdentifierAction(R.id.action_save, 0)
        val photoDir = FileStorage.getPhotoDir()!!
        // Saving finishes in the background, so the directory is polled, and single() then also
        // checks that exactly one file was written.
        TestSupport.waitUntil { photoDir.listFiles()!!.isNotEmpty() }
        assertArrayEquals(bytes, photoDir.listFiles()!!.single().readBytes())
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast()?.contains(photoDir.absolutePath) == true }

        activity.menu().performIdentifierAction(R.id.action_share, 0)
        lateinit var chooser: Intent
        // also keeps the started intent while the condition checks it for non-null.
        TestSupport.waitUntil { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // The shared stream is a content URI, so its size is asked of the resolver, and a size
        // equal to the download shows that the picture on screen is the one shared.
        val size = app.contentResolver.query(uri, null, null, null, null)!!.use { it.moveToFirst(); it.getLong(it.getColumnIndex(OpenableColumns.SIZE)) }
        assertEquals(bytes.size.toLong(), size)
    }

    @Test
    fun aPictureThatCannotBeStoredShowsTheSaveError() {
        shadowOf(app).grantPermissions(*storage)
        // Unmounting after the grant makes saving fail even though the permission check passes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)
        openSecondShot().menu().performIdentifierAction(R.id.action_save, 0)
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.error_download_image_error_hint), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun refusedPermissionDownloadsNothing() {
        shadowOf(app).denyPermissions(*storage)
        val activity = openSecondShot()
        activity.menu().performIdentifierAction(R.id.action_save, 0)
        activity.menu().performIdentifierAction(R.id.action_share, 0)
        // Two toasts appear, one per action, and the latest one is the storage-permission error.
        TestSupport.waitUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals(app.getString(R.string.error_request_storage_error_info), ShadowToast.getTextOfLatestToast())
        assertTrue(FileStorage.getPhotoDir()!!.listFiles()!!.isEmpty())
        // No chooser was started, so sharing stopped at the permission check.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
