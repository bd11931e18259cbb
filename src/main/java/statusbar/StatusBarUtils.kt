/*
 * Gives the status bar a solid colour, darkened toward black by an alpha value.
 */
package statusbar

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager
import androidx.annotation.ColorInt

object StatusBarUtils {

    object StatusBar {
        /**
         * Paints the status bar with the colour, darkened by alpha (0 keeps the colour, 255 gives
         * black).
         */
        fun setStatusBar(activity: Activity, @ColorInt color: Int, alpha: Int) {
            val window = activity.window
            // A translucent status flag and an undrawn system bar background would both keep
            // statusBarColor from showing.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Each channel is scaled by keep and rounded to the nearest integer: alpha 51 gives
            // keep 0.8, so red 200 becomes 160.
            val keep = 1 - alpha / 255f
            window.statusBarColor = Color.rgb(
                (Color.red(color) * keep + 0.5f).toInt(),
                (Color.green(color) * keep + 0.5f).toInt(),
                (Color.blue(color) * keep + 0.5f).toInt()
            )
        }
    }
}
