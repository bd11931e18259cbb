/*
 * Binds one AppInfoBean into a ranked list row that shows the rank, name, icon, developer, an
 * optional star rating and a click handler that opens app detail. Each view is looked up once, at
 * construction. setData calls the base implementation and then rewrites every view on each bind,
 * so a recycled row carries nothing over. The rank text is coloured by position, and the score
 * block depends on whether the score is positive.
 */
package com.brilatia.discovery.ui.fragment.view_holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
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

class CmsStyleHotAppOrGameViewHolder(private val mContext: Context, baseViewHolder: BaseViewHolder) : IBaseViewMultiHolder<AppInfoBean>(baseViewHolder.itemView) {
    override val context: Context
        get() = mContext
    private val sortTv = itemView.findViewById<TextView>(R.id.sort_tv)
    private val appNameTv = itemView.findViewById<TextView>(R.id.app_name_tv)
    private val appDeveloperNameTv = itemView.findViewById<TextView>(R.id.app_developer_name_tv)
    private val scoreNumberTv = itemView.findViewById<TextView>(R.id.score_number_tv)
    private val scoreLl = itemView.findViewById<LinearLayout>(R.id.score_ll)
    private val iconIv = itemView.findViewById<ImageView>(R.id.icon_iv)
    private val scoreStartIv = itemView.findViewById<ImageView>(R.id.score_start_iv)
    /**
     * The star is created lazily on the first positive score and shared by later binds of this
     * holder. It is 14dp and tinted with the theme's colorPrimary.
     */
    private val startIconDrawable: IconicsDrawable by lazy {
        IconicsUtils.createDrawable(context, GoogleMaterial.Icon.gmd_star)
                .size(IconicsSize.dp(14))
                .color(IconicsColor.colorInt(ThemeUtils.getThemeColor(context, R.attr.colorPrimary)))
    }

    override fun setData(data: AppInfoBean) {
        super.setData(data)

        // Every rank of 3 or lower, including 0 or negatives, takes the theme's colorPrimary.
        // Higher ranks use text_color. For example, rank 2 is highlighted and rank 4 is not. Both
        // branches set a colour so a reused row does not keep a highlight from an earlier item.
        sortTv.setTextColor(if (data.rank <= 3) ThemeUtils.getThemeColor(mContext, R.attr.colorPrimary) else ContextCompat.getColor(mContext, R.color.text_color))
        sortTv.text = data.rank.toString()
        appNameTv.text = data.name
        ImageLoader.ImageLoaderBuilder(mContext, ImageSource(data.iconUrl, ImagePosition.Icon)).apply {
            options(ImageLoader.defaultRequestOptions(R.color.placeholder_color))
            into(iconIv)
        }
        appDeveloperNameTv.text = data.developerName
        // A score of 3.8f shows "3.8"; 0f or less hides the whole block with GONE. The hide branch
        // is needed because recycled rows may still be visible from an earlier bind.
        if (data.score > 0f) {
            scoreLl.visibility = View.VISIBLE
            scoreStartIv.setImageDrawable(startIconDrawable)
            scoreNumberTv.text = data.score.toString()
        } else {
            scoreLl.visibility = View.GONE
        }

        // The listener is reassigned on every bind so the lambda captures this item's data.
        itemView.setOnClickListener {
            ActivityLauncher.openAppDetail(context, data, "app_detail_ranking_game")
        }
    }
}
