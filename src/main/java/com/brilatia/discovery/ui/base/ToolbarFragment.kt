/*
 * Fragment base that adds a helper to clear a toolbar's menu and an optional FragSingleConfigBean
 * holder.
 */
package com.brilatia.discovery.ui.base

import android.content.Context
import androidx.appcompat.widget.Toolbar
import com.brilatia.discovery.ui.bean.FragSingleConfigBean

abstract class ToolbarFragment : BaseFragment() {

    open fun clearToolbarMenu(mContext:Context, actToolbar: Toolbar) {
        actToolbar.menu.clear()
    }

    var configBean: FragSingleConfigBean? = null
}
