/*
 * Binds an AppInfoBean to a compact app row with name, developer name, icon, an optional star
 * rating, and a click that opens the app's detail screen. The star drawable is built once per
 * holder and reused on every later setData call.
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

class CmsStyleSearchApkViewHolder(val mContext: Context, baseViewHolder: BaseViewHolder) :
    IBaseViewMultiHolder<AppInfoBean>(baseViewHolder.itemView) {

    private val appNameTv: TextView = itemView.findViewById(R.id.app_name_tv_1)
    private val appDeveloperNameTv: TextView = itemView.findViewById(R.id.app_developer_name_tv_1)
    private val scoreNumberTv: TextView = itemView.findViewById(R.id.score_number_tv_1)
    private val scoreLl: LinearLayout = itemView.findViewById(R.id.score_ll_1)
    private val iconIv: ImageView = itemView.findViewById(R.id.icon_iv_1)
    private val scoreStartIv: ImageView = itemView.findViewById(R.id.score_start_iv_1)

    /**
     * Created on first use and cached for the holder's lifetime as a 14dp star tinted with
     * colorPrimary.
     */
    private val startIconDrawable: IconicsDrawable by lazy {
        IconicsUtils.createDrawable(mContext, GoogleMaterial.Icon.gmd_star).apply {
            size(IconicsSize.dp(14))
            color(IconicsColor.colorInt(ThemeUtils.getThemeColor(mContext, R.attr.colorPrimary)))
        }
    }

    override fun setData(data: AppInfoBean) {
        super.setData(data)
        appNameTv.text = data.name
        appDeveloperNameTv.text = data.developerName
        // The icon is requested with the placeholder options only; unlike the banner icon, this
        // request has no noCache() call.
        ImageLoader.ImageLoaderBuilder(
            mContext,
            ImageSource(data.iconUrl, ImagePosition.Icon)
        ).options(ImageLoader.defaultRequestOptions(R.color.placeholder_color)).into(iconIv)

        // Scores of 0 or less hide the score row. Positive scores show Float.toString, for example
        // 3.8f as "3.8".
        if (data.score > 0f) {
            scoreLl.visibility = View.VISIBLE
            scoreStartIv.setImageDrawable(startIconDrawable)
            scoreNumberTv.text = data.score.toString()
        } else {
            scoreLl.visibility = View.GONE
        }
        // The listener is replaced on every bind and captures this bind's data, so a recycled row
        // opens the app it now displays.
        itemView.setOnClickListener {
            ActivityLauncher.openAppDetail(
                mContext,
                data,
                "app_detail_ranking_app"
            )
        }
    }
}
