/*
 * Two IP options, each pairing a numeric id with a display string resource.
 */
package com.brilatia.discovery.ui.bean

import androidx.annotation.StringRes
import com.brilatia.discovery.R

enum class IpConfig(val id: Int, @StringRes val ipValueRes: Int) {
    IP_REPLACE(0, R.string.ip_replace), IP_OPEN(1, R.string.ip_open)
}
