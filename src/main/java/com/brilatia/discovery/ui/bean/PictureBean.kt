/*
 * Parcelable picture holding thumbnail and original URLs plus a caption.
 */
package com.brilatia.discovery.ui.bean

import android.os.Parcelable
import android.text.TextUtils
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PictureBean(var thumbnailUrl: String?, var originalUrl: String, var explain: String) : Parcelable {
    constructor() : this(null, "", "")

    /**
     * Returns originalUrl unless it is empty, else thumbnailUrl, so a bean from the no-arg
     * constructor yields null.
     */
    val displayUrl: String?
        get() = if (!TextUtils.isEmpty(originalUrl)) {
            originalUrl
        } else {
            thumbnailUrl
        }
}
