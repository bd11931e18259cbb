/*
 * Binds a BannerBean to a recommendation banner row: a background picture sized from the screen
 * width, an app icon placed relative to that height, a title, an optional type label and rating,
 * and a click that opens the app's detail screen. Pixel sizes and the star drawable are computed
 * lazily on first use and reused for every later bind of the same holder. setData changes
 * layoutParams in place and then requests a layout pass so the new sizes take effect.
 */
package com.brilatia.discovery.ui.fragment.view_holder

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.bean.BannerBean
import com.brilatia.discovery.model.net.gilde.ImageLoader
import com.brilatia.discovery.model.net.gilde.ImagePosition
import com.brilatia.discovery.model.net.gilde.ImageSource
import com.brilatia.discovery.ui.base.IBaseViewMultiHolder
import com.brilatia.discovery.ui.misc.ActivityLauncher
import com.brilatia.discovery.utils.IconicsUtils
import com.brilatia.discovery.utils.ScreenUtils
import com.brilatia.discovery.utils.ThemeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial

class CmsStyleRecommendBannerViewHolder(val mContext: Context, baseViewHolder: BaseViewHolder) :
    IBaseViewMultiHolder<BannerBean>(baseViewHolder.itemView) {

    private val recommendBgIv: ImageView = itemView.findViewById(R.id.recommend_bg_iv)
    private val recommendTitleTv: TextView = itemView.findViewById(R.id.recommend_title_tv)
    private val recommendIconRiv: ImageView = itemView.findViewById(R.id.recommend_icon_riv)
    private val recommendRatingLl: LinearLayout = itemView.findViewById(R.id.recommend_rating_ll)
    private val recommendTitleLl: LinearLayout = itemView.findViewById(R.id.recommend_title_ll)
    private val recommendScoreTv: TextView = itemView.findViewById(R.id.recommend_score_tv)
    private val recommendStartIv: ImageView = itemView.findViewById(R.id.recommend_start_iv)
    private val recommendTypeTv: TextView = itemView.findViewById(R.id.recommend_type_tv)

    // Banner height follows a fixed width-to-height ratio
    private val recommendBgHeight: Int by lazy {
        ((ScreenUtils.screenWidth - ScreenUtils.dp2px(mContext, 12f)) / 1.9722222222222223).toInt()
    }

    private val margin16: Int by lazy {
        ScreenUtils.dp2px(mContext, 16f)
    }
    private val margin12: Int by lazy {
        ScreenUtils.dp2px(mContext, 12f)
    }

    /**
     * Equals the banner height minus 24dp. For example, if the screen width minus 12dp is 1050px,
     * the banner height is 1050 / 1.9722… = 532px after truncation, and with 24dp = 72px the
     * icon's top margin is 460px.
     */
    private val iconTopMargin: Int by lazy {
        recommendBgHeight - ScreenUtils.dp2px(mContext, 24f)
    }

    /**
     * Built once per holder and reused across binds as a 14dp star tinted with the theme's
     * colorPrimary.
     */
    private val startIconDrawable: IconicsDrawable by lazy {
        IconicsUtils.createDrawable(mContext, GoogleMaterial.Icon.gmd_star).apply {
            size(IconicsSize.dp(14))
            color(IconicsColor.colorInt(ThemeUtils.getThemeColor(mContext, R.attr.colorPrimary)))
        }
    }

    override fun setData(data: BannerBean) {
        super.setData(data)

        val appInfo = data.appInfo
        // Without appInfo none of the views below are updated on this bind.
        if (appInfo == null) return

        // This writes into the existing layoutParams object, and the change is applied by the
        // layout pass requested further down.
        recommendBgIv.layoutParams.height = recommendBgHeight

        // The background loads only when picture, image and url are all non-null.
        appInfo.picture?.image?.url?.let { url ->
            ImageLoader.ImageLoaderBuilder(mContext, ImageSource(url, ImagePosition.Recommend_Banner))
                .options(ImageLoader.defaultRequestOptions(R.color.placeholder_color))
                .into(recommendBgIv)
        }

        (recommendTitleLl.layoutParams as? LinearLayout.LayoutParams)?.apply {
            // Recomputed on every bind: 72dp left, 16dp top and bottom, 12dp right. If the params
            // are not LinearLayout.LayoutParams, the safe cast yields null and no margins are set.
            val leftMargin = ScreenUtils.dp2px(mContext, 72f)
            setMargins(leftMargin, margin16, margin12, margin16)
        }


        // Unlike the background, this request has no null guard around its URL and adds noCache().
        ImageLoader.ImageLoaderBuilder(mContext, ImageSource(appInfo.iconUrl, ImagePosition.Icon))
            .options(ImageLoader.defaultRequestOptions(R.color.placeholder_color))
            .noCache()
            .into(recommendIconRiv)

        (recommendIconRiv.layoutParams as? FrameLayout.LayoutParams)?.apply {
            setMargins(
                margin16,
                iconTopMargin,
                0,
                0
            )
        }


        if (data.type.isNotEmpty()) {
            recommendTypeTv.visibility = View.VISIBLE
            recommendTypeTv.text = data.type
        } else {
            recommendTypeTv.visibility = View.GONE
        }
        recommendTitleTv.text = appInfo.name

        // requestLayout propagates to ancestors, so the layoutParams edits made above are picked
        // up on the next pass.
        recommendTitleTv.requestLayout()

        // A score of 0 or less hides the whole rating row. A positive score shows Float.toString,
        // so 4.5f displays "4.5" and 4f displays "4.0".
        if (appInfo.score > 0f) {
            recommendRatingLl.visibility = View.VISIBLE
            recommendStartIv.setImageDrawable(startIconDrawable)
            recommendScoreTv.text = appInfo.score.toString()
        } else {
            recommendRatingLl.visibility = View.GONE
        }
        // The listener is replaced on every bind and captures this bind's appInfo, so a recycled
        // row opens the app it currently shows.
        itemView.setOnClickListener {
            ActivityLauncher.openAppDetail(
                mContext,
                appInfo,
                "app_detail_recommend_banner"
            )
        }
    }
}
