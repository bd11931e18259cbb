/*
 * Forwards a click on any view to the wrapped CheckBox, as if the box itself were tapped.
 */
package com.brilatia.discovery.ui.fragment.adapter

import android.view.View
import android.widget.CheckBox

internal class CheckBoxClickListener(private val box: CheckBox) : View.OnClickListener {
    override fun onClick(v: View) {
        box.performClick()
    }

}
