/*
 * Fills each recommended-app row from an AppInfoBean: the title text is set directly, and the icon
 * URL is loaded into icon_iv through ImageLoader with ImagePosition.Icon, using placeholder_color
 * until the image arrives.
 */
package com.brilatia.discovery.ui.activity.adapter

import android.widget.ImageView
import android.widget.TextView
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.model.net.gilde.ImageLoader
import com.brilatia.discovery.model.net.gilde.ImagePosition
import com.brilatia.discovery.model.net.gilde.ImageSource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AppRecommendAppAdapter(data: MutableList<AppInfoBean>) : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_recommend_app, data) {

    override fun convert(helper: BaseViewHolder, item: AppInfoBean) {

        val iconIv = helper.getView<ImageView>(R.id.icon_iv)
        val titleTv = helper.getView<TextView>(R.id.title_tv)
        // The title is set before the image request starts, so the text shows while the icon is
        // still loading.
        titleTv.text = item.title

        val options = ImageLoader.defaultRequestOptions(R.color.placeholder_color)

        val builder = ImageLoader.ImageLoaderBuilder(mContext, ImageSource(item.iconUrl, ImagePosition.Icon))
        builder.options(options)
        builder.into(iconIv)
    }
}
