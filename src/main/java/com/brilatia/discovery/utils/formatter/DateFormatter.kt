package com.brilatia.discovery.utils.formatter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Parses and formats dates with a pattern given per call; both use the default time zone.
 */
object DateFormatter {

    /**
     * Date and time to the second, as a crash report stamps it.
     */
    fun formatDate(date: Date): String = format(date, "yyyy-MM-dd HH:mm:ss")

    /**
     * Throws ParseException when the text does not match the pattern.
     */
    fun parse(text: String, pattern: String): Date {
        return SimpleDateFormat(pattern, Locale.getDefault()).parse(text)!!
    }

    fun format(date: Date, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }
}
