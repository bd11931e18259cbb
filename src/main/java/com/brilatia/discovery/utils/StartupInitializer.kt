package com.brilatia.discovery.utils

import android.content.Context

/**
 * Single entry point; the context passed to init is never read.
 */
object StartupInitializer {
    // No startup work is done here.
    fun init(context: Context) {
    }
}
