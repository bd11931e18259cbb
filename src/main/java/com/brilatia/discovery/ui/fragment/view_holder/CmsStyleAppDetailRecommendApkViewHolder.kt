/*
 * Binds one AppInfoBean into a recommended-app row that shows the name, developer, icon, an
 * optional star rating and a click handler that opens the app's detail screen. Each view is looked
 * up once, when the holder is built. setData then runs on every bind: it calls the base
 * implementation first and then overwrites every view, so a reused row never keeps values from an
 * earlier item.
 */
package com.brilatia.discovery.ui.fragment.view_holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.model.net.gilde.ImageLoader
import com.brilatia.discovery.model.net.gilde.ImagePosition
import com.brilatia.discovery.model.net.gilde.ImageSource
import com.brilatia.discovery.ui.base.IBaseViewMultiHolder
import com.brilatia.discovery.ui.misc.ActivityLauncher
import com.brilatia.discovery.utils.IconicsUtils
import com.brilatia.discovery.utils.ThemeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial

class CmsStyleAppDetailRecommendApkViewHolder(private val mContext: Context, baseViewHolder: BaseViewHolder) : IBaseViewMultiHolder<AppInfoBean>(baseViewHolder.itemView) {
    override val context: Context
        get() = mContext
    private val appNameTv = itemView.findViewById<TextView>(R.id.app_name_tv_2)
    private val appDeveloperNameTv = itemView.findViewById<TextView>(R.id.app_developer_name_tv_2)
    private val scoreNumberTv = itemView.findViewById<TextView>(R.id.score_number_tv_2)
    private val scoreLl = itemView.findViewById<LinearLayout>(R.id.score_ll_2)
    private val iconIv = itemView.findViewById<ImageView>(R.id.icon_iv_2)
    private val scoreStartIv = itemView.findViewById<ImageView>(R.id.score_start_iv_2)
    /**
     * The star is built on first access only, so it is never built if this holder never gets a
     * positive score. After that, the same 14dp star, tinted with the theme's colorPrimary, is
     * reused for each later bind.
     */
    private val startIconDrawable: IconicsDrawable by lazy {
        IconicsUtils.createDrawable(context, GoogleMaterial.Icon.gmd_star)
                .size(IconicsSize.dp(14))
                .color(IconicsColor.colorInt(ThemeUtils.getThemeColor(context, R.attr.colorPrimary)))
    }

    override fun setData(data: AppInfoBean) {
        super.setData(data)

        appNameTv.text = data.name
        appDeveloperNameTv.text = data.developerName
        ImageLoader.ImageLoaderBuilder(mContext, ImageSource(data.iconUrl, ImagePosition.Icon)).apply {
            options(ImageLoader.defaultRequestOptions(R.color.placeholder_color))
            into(iconIv)
        }
        // Both branches set the visibility because a recycled row may still show the last item's
        // score. A score of 4.5f shows "4.5", while 0f or any negative value collapses the block
        // with GONE.
        if (data.score > 0f) {
            scoreLl.visibility = View.VISIBLE
            scoreStartIv.setImageDrawable(startIconDrawable)
            scoreNumberTv.text = data.score.toString()
        } else {
            scoreLl.visibility = View.GONE
        }

        // The listener is replaced on each bind so the lambda captures the current item and not
        // one bound earlier. The string is passed as the third argument to openAppDetail.
        itemView.setOnClickListener {
            ActivityLauncher.openAppDetail(context, data, "app_detail_recommend_list")
        }
    }
}
