/*
 * Binds CmsDataBean rows by itemType, with layouts registered for types 0 to 6; types 3 and 4
 * share one layout. On a row's first bind, convert creates a helper holder for that style and
 * keeps it in the BaseViewHolder's associatedObject. Later binds of the recycled row reuse that
 * helper and only pass in new data. Each style reads its own bean: news, banner, or app info for
 * types 3 to 6. Type 0 rows show their layout with no binding.
 */
package com.brilatia.discovery.ui.fragment.adapter

import androidx.fragment.app.FragmentActivity
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.bean.CmsDataBean
import com.brilatia.discovery.ui.fragment.view_holder.CmsStyleAppDetailRecommendApkViewHolder
import com.brilatia.discovery.ui.fragment.view_holder.CmsStyleHotAppOrGameViewHolder
import com.brilatia.discovery.ui.fragment.view_holder.CmsStyleNewsViewHolder
import com.brilatia.discovery.ui.fragment.view_holder.CmsStyleRecommendBannerViewHolder
import com.brilatia.discovery.ui.fragment.view_holder.CmsStyleSearchApkViewHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommonMultiItemAdapter(private val activity: FragmentActivity?, data: MutableList<CmsDataBean>?) : BaseMultiItemQuickAdapter<CmsDataBean, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.item_multi_not_found)
        addItemType(1, R.layout.item_multi_news)
        addItemType(2, R.layout.item_multi_recommend_banner)
        addItemType(3, R.layout.item_multi_hot_app_game)
        addItemType(4, R.layout.item_multi_hot_app_game)
        addItemType(5, R.layout.item_multi_search_apk)
        addItemType(6, R.layout.item_multi_app_recommend_apk)
    }

    override fun convert(rootViewHolder: BaseViewHolder, item: CmsDataBean) {
        // Null only the first time this row is bound; after that it holds the helper created
        // below.
        var viewHolder = rootViewHolder.associatedObject
        when (item.itemType) {
            0 -> {
            }
            1 -> {
                if (viewHolder == null) {
                    // activity must be non-null by the time a row of types 1 to 6 is first bound,
                    // since the !! throws otherwise.
                    viewHolder = CmsStyleNewsViewHolder(activity!!, rootViewHolder)
                    rootViewHolder.associatedObject = viewHolder
                }
                // The type check skips binding when the stored helper is of another class. A null
                // newsBean also skips setData and leaves the helper's views as they were.
                if (viewHolder is CmsStyleNewsViewHolder) {
                    item.newsBean?.let {
                        viewHolder.setData(it)
                    }
                }
            }
            2 -> {
                if (viewHolder == null) {
                    viewHolder = CmsStyleRecommendBannerViewHolder(activity!!, rootViewHolder)
                    rootViewHolder.associatedObject = viewHolder
                }
                if (viewHolder is CmsStyleRecommendBannerViewHolder) {
                    item.bannerBean?.let {
                        viewHolder.setData(it)
                    }
                }
            }
            // Hot app and hot game rows differ only in type number and use the same layout, helper
            // and appInfoBean.
            3, 4 -> {
                if (viewHolder == null) {
                    viewHolder = CmsStyleHotAppOrGameViewHolder(activity!!, rootViewHolder)
                    rootViewHolder.associatedObject = viewHolder
                }
                if (viewHolder is CmsStyleHotAppOrGameViewHolder) {
                    item.appInfoBean?.let {
                        viewHolder.setData(it);
                    }
                }
            }
            5 -> {
                if (viewHolder == null) {
                    viewHolder = CmsStyleSearchApkViewHolder(activity!!, rootViewHolder)
                    rootViewHolder.associatedObject = viewHolder
                }
                if (viewHolder is CmsStyleSearchApkViewHolder) {
                    item.appInfoBean?.let {
                        viewHolder.setData(it);
                    }
                }
            }
            6 -> {
                if (viewHolder == null) {
                    viewHolder = CmsStyleAppDetailRecommendApkViewHolder(activity!!, rootViewHolder)
                    rootViewHolder.associatedObject = viewHolder
                }
                if (viewHolder is CmsStyleAppDetailRecommendApkViewHolder) {
                    item.appInfoBean?.let {
                        viewHolder.setData(it);
                    }
                }
            }
        }
    }
}
