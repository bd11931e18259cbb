package com.brilatia.discovery.ui.bean

import android.os.Parcelable
import com.brilatia.discovery.ui.base.ToolbarFragment
import kotlinx.android.parcel.Parcelize

/**
 * 单个Frag的配置
 * @property title String          title
 * @property fragParamsData String fragParamsData
 * @property clazz Class<out ToolbarFragment> class
 */
@Parcelize
data class FragSingleConfigBean(
    val title: String,
    val fragParamsData: String,
    val clazz: Class<out ToolbarFragment>
) : Parcelable {
    /**
     * For fragments that need no parameters: fragParamsData becomes an empty string, never null.
     */
    constructor(title: String, clazz: Class<out ToolbarFragment>) : this(title, "", clazz)
}
