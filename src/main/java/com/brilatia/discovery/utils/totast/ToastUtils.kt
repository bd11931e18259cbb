/*
 * Shows a short or long toast from plain text or a string resource; the resource overload resolves
 * the text and passes it to the other.
 */
package com.brilatia.discovery.utils.totast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtils {

    fun show(mContext: Context, text: String, duration: Duration = Duration.Short) {
        Toast.makeText(mContext, text, duration.length).show()
    }

    fun show(mContext: Context, @StringRes textRes: Int, duration: Duration = Duration.Short) {
        show(mContext, mContext.getString(textRes), duration)
    }
}
