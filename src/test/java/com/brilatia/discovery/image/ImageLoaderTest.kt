/*
 * Robolectric tests of ImageLoader against the catalogue server. load() builds a request into a 96
 * by 96 ImageView with a listener and waits until the listener reports success or failure.
 * getCacheFile is checked against the bytes the server returns.
 */
package com.brilatia.discovery.image

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import com.brilatia.discovery.TestSupport
import com.brilatia.discovery.model.net.gilde.ImageLoader
import com.brilatia.discovery.model.net.gilde.ImagePosition
import com.brilatia.discovery.model.net.gilde.ImageSource
import com.brilatia.discovery.model.net.gilde.lister.ImageLoadStateListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {

    private val server = TestSupport.catalogue
    private val context = RuntimeEnvironment.getApplication()

    /** Glide keeps one cache per JVM, so each case asks for a URL no other test has loaded. */
    private fun url(name: String) = server.baseUrl() + "images/$name.png?case=${System.nanoTime()}"

    /**
     * Records which callback fired, so load() can wait for whichever comes first.
     */
    private class Outcome : ImageLoadStateListener() {
        var ready = false
        var failed = false
        override fun onImageReady(drawable: Drawable) { ready = true }
        override fun onImageLoadFailed() { failed = true }
    }

    private fun load(url: String): Pair<ImageView, Outcome> {
        // The fixed layout size gives Glide a target size without a layout pass, and Glide needs
        // that size before it starts a request.
        val imageView = ImageView(context).apply { layoutParams = ViewGroup.LayoutParams(96, 96) }
        val outcome = Outcome()
        ImageLoader.ImageLoaderBuilder(context, ImageSource(url, ImagePosition.Icon)).listener(outcome).into(imageView)
        TestSupport.waitUntil { outcome.ready || outcome.failed }
        return imageView to outcome
    }

    @Test
    fun iconLoadsFromTheStandInAndAMissingOneFails() {
        val icon = url("icon-com.lakeside.notes")
        val (imageView, loaded) = load(icon)
        assertTrue(loaded.ready)
        assertNotNull(imageView.drawable)
        // baseUrl ends with a slash, so dropping that slash from it and then the result from the
        // URL leaves the path and query starting with /, the form that requests() holds.
        assertTrue(server.requests().contains(icon.removePrefix(server.baseUrl().removeSuffix("/"))))

        val (_, missing) = load(url("icon-no.such.app"))
        assertTrue(missing.failed)
        assertFalse(missing.ready)
    }

    @Test
    fun cacheFileHoldsTheServedBytes() {
        val shot = url("shot-com.lakeside.notes-1")
        val worker = Executors.newSingleThreadExecutor()
        // getCacheFile runs on a worker thread while the test thread only polls isDone. get() then
        // returns the file or rethrows its failure wrapped in an ExecutionException.
        val future = worker.submit(Callable { ImageLoader.ImageLoaderBuilder.getCacheFile(context, shot) })
        TestSupport.waitUntil { future.isDone }
        worker.shutdown()
        // The bytes read straight from the URL must match the cache file, so the file holds the
        // download unchanged.
        assertArrayEquals(URL(shot).readBytes(), future.get().readBytes())
    }
}
