/*
 * Binds each screenshot URL in the list to the screen_shot_iv image of one row, loading it through
 * ImageLoader tagged with ImagePosition.AppDetail_Screen and showing default_app_screenshot as the
 * placeholder.
 */
package com.brilatia.discovery.ui.activity.adapter

import android.widget.ImageView
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.gilde.ImageLoader
import com.brilatia.discovery.model.net.gilde.ImagePosition
import com.brilatia.discovery.model.net.gilde.ImageSource
import com.brilatia.discovery.utils.ScreenUtils
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AppDetailScreenshotAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_act_appdetail_screenshot, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val screenshotIv = helper.getView<ImageView>(R.id.screen_shot_iv)
        val options = ImageLoader.defaultRequestOptions(R.drawable.default_app_screenshot)
        val builder = ImageLoader.ImageLoaderBuilder(mContext, ImageSource(
                item,
                ImagePosition.AppDetail_Screen)
        ).apply {
            // Glide's Target.SIZE_ORIGINAL keeps the source width while the height is fixed to the
            // value ScreenUtils.dp2px returns for 192dp, and dontAnimate skips the load animation.
            options(options.override(Target.SIZE_ORIGINAL, ScreenUtils.dp2px(mContext, 192f)).dontAnimate())
        }
        builder.into(screenshotIv)
    }
}
