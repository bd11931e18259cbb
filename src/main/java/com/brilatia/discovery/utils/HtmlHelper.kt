/*
 * Turns an HTML string into styled text for display, choosing the Html.fromHtml overload that the
 * running API level supports.
 */
package com.brilatia.discovery.utils

import android.os.Build
import android.text.Html
import android.text.TextUtils

object HtmlHelper {
    fun fromHtml(source: String): CharSequence {
        if (!TextUtils.isEmpty(source)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                return Html.fromHtml(source)
            }
        } else {
            // Empty input skips parsing and yields an empty string.
            return ""
        }
    }
}
