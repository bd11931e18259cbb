package com.brilatia.discovery.ui.misc

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter : FragmentPagerAdapter {

    private var fragments = arrayOf<Fragment>()
    /**
     * Stays empty unless the three-argument constructor is used. getPageTitle falls back to the
     * default title for a position that it has no entry for.
     */
    private var titles = arrayOf<String>()

    constructor(fm: FragmentManager, fragments: Array<Fragment>) : super(fm) {
        this.fragments = fragments
    }

    constructor(fm: FragmentManager, fragments: Array<Fragment>, titles: Array<String>) : super(fm) {
        this.fragments = fragments
        this.titles = titles
    }

    /**
     * The page count comes from fragments alone, and the length of titles is never compared with
     * it.
     */
    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position) ?: super.getPageTitle(position)
}
