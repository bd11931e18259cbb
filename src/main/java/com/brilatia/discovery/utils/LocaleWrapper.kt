/*
 * Applies the app's chosen locale to Android resources. wrapWithLocale returns a new configuration
 * context on API 17 and above and updates resources in place on older ones. applyLocale updates
 * the given context's resources in place on every API level.
 */
package com.brilatia.discovery.utils

import android.content.Context
import android.os.Build
import android.os.LocaleList

object LocaleWrapper {

    fun wrapWithLocale(mContext: Context): Context {
        var context = mContext
        val resources = context.resources
        val locale = LocaleHelper.getCurrentLocale()
        val configuration = resources.configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale)
            // The list holds only the chosen locale, so resource lookup considers no other user
            // languages.
            val localeList = LocaleList(locale)
            configuration.locales = localeList
            context = context.createConfigurationContext(configuration)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
            context = context.createConfigurationContext(configuration)
        } else {
            // Below API 17 there is no configuration context, so the original context's resources
            // are changed and that same context is returned.
            configuration.locale = locale
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return context
    }

    @Suppress("DEPRECATION")
    fun applyLocale(mContext: Context) {
        val resources = mContext.resources
        val dm = resources.displayMetrics
        val configuration = resources.configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(LocaleHelper.getCurrentLocale())
        } else {
            configuration.locale = LocaleHelper.getCurrentLocale()
        }
        resources.updateConfiguration(configuration, dm)
    }
}
