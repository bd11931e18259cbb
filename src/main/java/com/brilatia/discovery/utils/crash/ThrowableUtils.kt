/*
 * Turns a throwable's printed stack trace, causes included, into a string; if printing fails,
 * whatever was written so far is returned.
 */
package com.brilatia.discovery.utils.crash

import java.io.PrintWriter
import java.io.StringWriter

object ThrowableUtils {
    fun stackTraceToString(throwable: Throwable): String {
        val sw = StringWriter()
        try {
            val pw = PrintWriter(sw)
            throwable.printStackTrace(pw)
            pw.close()
            sw.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sw.toString()
    }
}
