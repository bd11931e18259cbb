/*
 * Parcelable options for a picture viewer; the Builder fills a default bean whose flags all start
 * true and whose index starts at 0, then hands it out.
 */
package com.brilatia.discovery.ui.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PictureSelectConfigBean(
    var pictureBeanList: ArrayList<PictureBean>,
    var isShare: Boolean,
    var isDownload: Boolean,
    var selectIndex: Int,
    var isWallpaper: Boolean,
    var isRotate: Boolean
) :
    Parcelable {
    constructor() : this(arrayListOf(), true, true, 0, true, true)

    class Builder {
        private val bean = PictureSelectConfigBean()

        fun withPictureBeanList(pictureBeanList: ArrayList<PictureBean>): Builder {
            this.bean.pictureBeanList = pictureBeanList
            return this
        }

        fun withSelectIndex(selectIndex: Int): Builder {
            this.bean.selectIndex = selectIndex
            return this
        }

        // Returns the builder's own instance, not a copy, so later with-calls still change a bean
        // already built.
        fun build() = bean
    }
}
