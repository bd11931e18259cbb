/*
 * Pages a list of PictureBean through a ViewPager, creating one PictureBrowseItem per page in
 * instantiateItem. The page's root view is both added to the container and returned as the page
 * key, which is why isViewFromObject compares by equality and destroyItem removes the key as a
 * View. The click callback is given to each page only when that page is created.
 */
package com.brilatia.discovery.ui.activity.adapter

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.brilatia.discovery.ui.activity.misc.BrowseImageImpl
import com.brilatia.discovery.ui.activity.misc.OnBrowseImageClickListener
import com.brilatia.discovery.ui.activity.misc.PictureBrowseItem
import com.brilatia.discovery.ui.bean.PictureBean

/**
 * 图片浏览页适配器
 */
class PictureBrowseAdapter(private val mActivity: FragmentActivity, private val pictureList: List<PictureBean>) : PagerAdapter() {

    private val cachePageList : Array<BrowseImageImpl?> by lazy {
        arrayOfNulls<BrowseImageImpl?>(pictureList.size)
    }

    private var clickCallback : OnBrowseImageClickListener? = null

    /**
     * Call this before the pager builds its pages, because pages that already exist keep whatever
     * callback, if any, they got when they were created.
     */
    fun setOnClickBrowseImageCallback(onClickBrowseImageCallback: OnBrowseImageClickListener) {
        clickCallback = onClickBrowseImageCallback
    }

    override fun getCount(): Int {
        return pictureList.size
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pictureItemView = PictureBrowseItem(mActivity, pictureList[position])
        cachePageList[position] = pictureItemView
        container.addView(pictureItemView.rootView)
        clickCallback?.let {
            pictureItemView.setClickCallback(it)
        }
        return pictureItemView.rootView
    }
}
