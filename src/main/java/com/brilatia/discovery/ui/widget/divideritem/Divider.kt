package com.brilatia.discovery.ui.widget.divideritem

/**
 * The gaps of one item along the list's direction: topDivider before it (above, or left of it in
 * a horizontal list), bottomDivider after it. Either may be absent.
 */
class Divider private constructor(val topDivider: ColorDivider?, val bottomDivider: ColorDivider?) {

    class Builder {
        private var topDivider: ColorDivider? = null
        private var bottomDivider: ColorDivider? = null

        fun setTopDivider(divider: ColorDivider): Builder {
            topDivider = divider
            return this
        }

        fun setBottomDivider(divider: ColorDivider): Builder {
            bottomDivider = divider
            return this
        }

        fun build(): Divider = Divider(topDivider, bottomDivider)
    }
}
