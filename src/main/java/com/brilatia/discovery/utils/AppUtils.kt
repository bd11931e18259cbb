/*
 * Holds app-wide helpers: restarting the app through its launch intent, and hiding the soft
 * keyboard for whatever view has focus in an Activity.
 */
package com.brilatia.discovery.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 *
 * app
 */
object AppUtils {

    /**
     * 重启应用
     */
    fun restartApp(mContext: Context) {
        // Passes false, so the current process keeps running after the new task starts.
        doRestart(mContext, false)
    }

    private fun doRestart(context: Context, shouldExit: Boolean) {
        try {

            context
                    .packageManager
                    .getLaunchIntentForPackage(context.packageName)
                    ?.let {
                        // makeRestartActivityTask clears the existing task and starts the launch
                        // activity at its root. A missing launch intent throws, and the catch only
                        // prints it.
                        context.startActivity(Intent.makeRestartActivityTask(it.component))
                        if (shouldExit) System.exit(0)
                    } ?: throw NullPointerException()

        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    fun hideSoftInput(mFocusView: View) {
        // Does nothing unless the view's context is an Activity. The Activity's current focus, not
        // mFocusView, is cleared and supplies the window token.
        mFocusView.context.let { mContent ->
            when (mContent) {
                is Activity -> {
                    mContent.currentFocus?.let {
                        it.clearFocus()
                        (it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
            }
        }
    }
}
