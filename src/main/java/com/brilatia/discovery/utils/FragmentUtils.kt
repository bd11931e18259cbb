/*
 * Swaps the fragment shown in a container and tags it with its class name.
 * executePendingTransactions runs the commit at once, so the new fragment is attached when
 * replaceFragment returns.
 */
package com.brilatia.discovery.utils

import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.brilatia.discovery.ui.base.BaseFragment

/**
 *
 * fragmentUtils
 */
class FragmentUtils(private val fragmentManager: FragmentManager) {

    fun replaceFragment(frameLayout: FrameLayout, baseFragment: BaseFragment) {
        fragmentManager.beginTransaction().run {
            replace(frameLayout.id, baseFragment, baseFragment.javaClass.name)
            commit()
        }
        fragmentManager.executePendingTransactions()
    }


}
