package com.brilatia.discovery

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import org.robolectric.Shadows.shadowOf
import stubs.catalogue.CatalogueServer

/**
 * Starts the catalogue stand-in where the app's ip_replace setting points (127.0.0.1:18080) once
 * per class loader, and waits on the main looper for work that the app finishes there.
 */
object TestSupport {

    val catalogue: CatalogueServer by lazy { CatalogueServer.start(18080) }

    /**
     * Runs the main looper until the condition holds, failing after the timeout.
     */
    fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    /** The buttons under a view (LoadingLayout's retry button has no id). */
    fun View.buttons(): List<Button> = if (this is Button) listOf(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).buttons() } }.orEmpty()
}
