/*
 * Holds an API-level check for KitKat and a test for whether a string starts with an http or https
 * scheme.
 */
package com.brilatia.discovery.utils.io

import android.os.Build

object  UrlUtils {
    /**
     * The scheme check below ignores case.
     */
    val isKitKatOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

    fun isHttpUrl(url: String): Boolean {
        return url.startsWith("http://", true) || url.startsWith("https://", true)
    }
}
