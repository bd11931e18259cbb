package com.brilatia.discovery.utils.formatter

import java.text.DecimalFormat

/**
 * Formats a byte count with the largest unit that keeps the value at 1 or more, steps of 1024:
 * 1536 gives "1.5 KB", 500 gives "500 B".
 */
object FileSizeFormatterHolder {

    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    fun format(bytes: Long): String {
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return "${DecimalFormat("0.##").format(value)} ${units[unit]}"
    }
}
