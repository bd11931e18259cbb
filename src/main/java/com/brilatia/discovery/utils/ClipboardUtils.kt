/*
 * Keeps one process-wide helper that copies plain text to the system clipboard. getInstance builds
 * it lazily, and init stores the ClipboardManager in one of two companion fields depending on the
 * API level. copyText writes through the field for that same level, so it expects init to have
 * found the service.
 */
package com.brilatia.discovery.utils

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build

/**
 *
 * 剪贴板
 *
 * copy
 */
class ClipboardUtils private constructor(private val context: Context) {
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ClipboardUtils? = null
        private var clipboardManager: ClipboardManager? = null
        private var legacyClipboardManager: ClipboardManager? = null

        /**
         * The outer null check skips locking once the instance is built. The inner check, inside
         * the lock, keeps a thread that waited on the lock from building a second instance. Later
         * calls ignore their context argument.
         */
        fun getInstance(context: Context): ClipboardUtils {
            if (instance == null) {
                synchronized(ClipboardUtils::class.java) {
                    if (instance == null) {
                        // The application context is stored instead of the caller's context, so
                        // the singleton holds no Activity.
                        instance = ClipboardUtils(context.applicationContext)
                    }
                }
            }
            return instance ?: throw NullPointerException()
        }
    }

    init {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE)
        if (isHoneycombOrLater) {
            (clipboard as? ClipboardManager)?.let {
                clipboardManager = it
            }
        } else {
            (clipboard as? ClipboardManager)?.let {
                legacyClipboardManager = it
            }
        }
    }

    /**
     * Check if the platform is newer than honeycomb, which incorporated a new clipboard
     * framework
     *
     * @return true if so; false otherwise
     */
    private val isHoneycombOrLater: Boolean
        private get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB

    /**
     * @param text will be put into clipboard
     */
    fun copyText(text: CharSequence) {
        if (isHoneycombOrLater) {
            val clip = ClipData.newPlainText("simple text", text)
            clipboardManager!!.setPrimaryClip(clip)
        } else {
            legacyClipboardManager!!.text = text
        }
    }
}
