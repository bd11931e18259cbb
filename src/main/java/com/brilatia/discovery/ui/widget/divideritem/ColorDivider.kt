package com.brilatia.discovery.ui.widget.divideritem

import androidx.annotation.ColorInt

/**
 * One gap beside an item: size pixels wide, painted in color.
 */
class ColorDivider(@ColorInt val color: Int, val size: Int)
