package com.brilatia.discovery.utils.totast

import android.widget.Toast

/**
 * How long a toast stays on screen.
 */
enum class Duration(val length: Int) {
    Short(Toast.LENGTH_SHORT), Long(Toast.LENGTH_LONG)
}
