/*
 * Shows a tab strip over a pager, with one CmsFragment page per FragmentType. The types live in
 * the fragment arguments as a serialized array, so newInstance must create the Bundle first and
 * setFragmentTypes must fill it before onLazyLoad reads it. initView binds the pager and the tab
 * layout. onLazyLoad then builds the titles and pages in step, attaches the adapter and picks the
 * tab mode from the page count.
 */
package com.brilatia.discovery.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.brilatia.discovery.R
import com.brilatia.discovery.ui.base.BaseFragment
import com.brilatia.discovery.ui.bean.FragmentType
import com.brilatia.discovery.ui.misc.TabPagerAdapter
import com.brilatia.discovery.ui.widget.viewpager.CustomViewPager
import com.google.android.material.tabs.TabLayout

class TabbedFragment : BaseFragment() {

    private lateinit var viewPager: CustomViewPager
    private lateinit var tabLayout: TabLayout

    // 标签页信息, kept in the arguments so that a recreated fragment still has them
    @Suppress("UNCHECKED_CAST")
    private val fragmentTypes: Array<FragmentType>?
        get() = arguments?.getSerializable(KEY_FRAGMENT_TYPES) as Array<FragmentType>?

    // View 缓存
    private var cache: HashMap<Int, View>? = null

    // 设置标签页
    fun setFragmentTypes(vararg types: FragmentType) {
        // The vararg arrives as Array<out FragmentType>, and copying it through a list gives a
        // plain Array<FragmentType> to store. With null arguments nothing is stored.
        arguments?.putSerializable(KEY_FRAGMENT_TYPES, types.toList().toTypedArray())
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        viewPager = rootView.findViewById(R.id.view_pager);
        tabLayout = rootView.findViewById(R.id.tab_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Copied into a local so the null check can smart-cast, because the property reads the
        // Bundle again on every access.
        val fragmentTypes = fragmentTypes
        if (fragmentTypes.isNullOrEmpty()) {
            return
        }
        val fragmentTitles: MutableList<String> = ArrayList()
        val fragments: MutableList<Fragment> = ArrayList()
        fragmentTypes.forEach {
            fragmentTitles.add(mContext.getString(it.titleResId))
            // 要使用不同的实例
            val fragment = CmsFragment.newInstance()
            fragment.setFragmentType(it)
            fragments.add(fragment)
        }
        if (fragmentTitles.size != fragments.size) {
            return
        }
        viewPager.adapter = TabPagerAdapter(childFragmentManager, fragments.toTypedArray(), fragmentTitles.toTypedArray())
        tabLayout.setupWithViewPager(viewPager)
        // Five or more tabs scroll. Three tabs, for example, stay fixed and share the full width.
        if (fragments.size > 4) {
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        } else {
            tabLayout.tabGravity = TabLayout.GRAVITY_FILL
            tabLayout.tabMode = TabLayout.MODE_FIXED
        }
        // Keeps every page attached, so swiping never destroys and rebuilds a CmsFragment.
        viewPager.offscreenPageLimit = fragments.size
    }


    override fun clearViewCache() {
        cache?.clear()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // 清除 View 缓存
        clearViewCache()
    }

    companion object {
        private const val KEY_FRAGMENT_TYPES = "fragment_types"

        fun newInstance(): TabbedFragment {
            val args = Bundle()
            val fragment = TabbedFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
