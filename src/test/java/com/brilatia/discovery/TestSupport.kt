package com.brilatia.discovery

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.catalogue.CatalogueServer
import java.net.BindException

/**
 * Starts the catalogue stand-in where the app's ip_replace setting points (127.0.0.1:18080) once
 * per class loader, and waits on the main looper for work that the app finishes there.
 */
object TestSupport {

    val catalogue: CatalogueServer by lazy { startOn(18080) }

    fun startOn(port: Int): CatalogueServer = try {
        CatalogueServer.start(port)
    } catch (e: BindException) {
        throw IllegalStateException("port $port is taken; stop what is running there", e)
    }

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
}
