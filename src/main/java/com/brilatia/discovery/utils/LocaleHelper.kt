/*
 * Resolves which Locale the app should use: the saved language preference, or the system locale
 * when that preference holds the auto value from resources. Stored values are language tags parsed
 * back into Locale objects, and locales are turned into hyphenated tags.
 */
package com.brilatia.discovery.utils

import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import com.brilatia.discovery.R
import com.brilatia.discovery.app.App
import com.brilatia.discovery.model.prefs.AppConfigPreferences
import java.util.Locale

object LocaleHelper {
    /**
     * Gets the current locale either the system's default or a custom one set in the app.
     */
    fun getCurrentLocale(): Locale {
        val locale = AppConfigPreferences.getInstance().language.value
        if (TextUtils.equals(locale, App.getAppContext().getString(R.string.language_auto_value))) {
            return getSystemLocale()
        } else {
            return parseLocale(locale)
        }
    }

    fun getCurrentLanguageTag(): String {
        val locale = getCurrentLocale()
        return toLanguageTag(locale)
    }

    fun getSystemLocale(): Locale {
        // From API 24 the first entry of the default LocaleList is the user's top preference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault()[0]
        } else {
            return Locale.getDefault()
        }
    }

    fun getSystemLanguageTag(): String {
        val locale = getSystemLocale()
        return toLanguageTag(locale)
    }

    private fun toLanguageTag(locale: Locale): String {
        var ret: String
        var language = locale.language
        var region = locale.country
        var variant = locale.variant

        // Parts are joined only while present, and a variant is dropped when there is no region:
        // en with region US and variant POSIX gives en-US-POSIX, while en with no region gives en.
        if (TextUtils.isEmpty(region)) {
            ret = language
        } else if (TextUtils.isEmpty(variant)) {
            ret = language + "-" + region
        } else {
            ret = language + "-" + region + "-" + variant
        }
        return ret
    }

    private fun parseLocale(locale: String): Locale {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Locale.forLanguageTag(locale)
        } else {
            val ret: Locale
            // Older APIs split on hyphens by hand: one part is a language, two are language and
            // region, and a third part containing # is ignored, so zh-CN gives language zh and
            // country CN.
            val holder = locale.split("-".toRegex()).toTypedArray()
            if (holder.size == 1) {
                ret = Locale(holder[0])
            } else if (holder.size == 2 || holder.size == 3 && holder[2].contains("#")) {
                ret = Locale(holder[0], holder[1])
            } else {
                ret = Locale(holder[0], holder[1], holder[2])
            }
            return ret
        }
    }
}
