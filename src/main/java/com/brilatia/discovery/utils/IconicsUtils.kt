/*
 * Initialises Iconics with the Application and registers the Google Material and Community
 * Material fonts. The two factory methods then build an IconicsDrawable from an IIcon.
 */
package com.brilatia.discovery.utils

import android.app.Application
import android.content.Context

import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial

/**
 *
 * Iconics
 */
object IconicsUtils {

    fun init(application: Application) {
        Iconics.init(application)
        Iconics.registerFont(GoogleMaterial())
        Iconics.registerFont(CommunityMaterial)
    }

    /**
     * icon is IIcon
     */
    fun createDrawable(mContext: Context, icon: IIcon): IconicsDrawable {
        return IconicsDrawable(mContext, icon)
    }

    /**
     * icon is IIcon
     */
    fun createSmallDrawable(mContext: Context, icon: IIcon): IconicsDrawable {
        // Same as createDrawable, but sized to 20 dp, which scales with the context's density.
        return IconicsDrawable(mContext, icon).apply { size(IconicsSize.dp(20)) }
    }
}
