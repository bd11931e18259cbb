/*
 * Binds one NewsBean into a news row. It fills the destination and title texts, loads the cover
 * image, and sets a click that opens the item's url in a web view. The views are looked up once,
 * at construction, and setData rewrites all of them on each bind after calling the base
 * implementation.
 */
package com.brilatia.discovery.ui.fragment.view_holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.bean.NewsBean
import com.brilatia.discovery.model.net.gilde.ImageLoader
import com.brilatia.discovery.model.net.gilde.ImagePosition
import com.brilatia.discovery.model.net.gilde.ImageSource
import com.brilatia.discovery.ui.base.IBaseViewMultiHolder
import com.brilatia.discovery.ui.misc.ActivityLauncher
import com.chad.library.adapter.base.BaseViewHolder

class CmsStyleNewsViewHolder(private val mContext: Context, baseViewHolder: BaseViewHolder) : IBaseViewMultiHolder<NewsBean>(baseViewHolder.itemView) {
    override val context: Context
        get() = mContext
    private val newsDestTv = itemView.findViewById<TextView>(R.id.news_dest_tv)
    private val newTitleTv = itemView.findViewById<TextView>(R.id.new_title_tv)
    private val newCoverIv = itemView.findViewById<ImageView>(R.id.new_cover_iv)

    override fun setData(data: NewsBean) {
        super.setData(data)
        newsDestTv.text = data.destination
        newTitleTv.text = data.title
        // The cover loads with the Recommend_News image position and a placeholder colour that
        // shows until the image arrives.
        ImageLoader.ImageLoaderBuilder(mContext,ImageSource(data.coverUrl, ImagePosition.Recommend_News)).apply{
            options(ImageLoader.defaultRequestOptions(R.color.placeholder_color))
            into(newCoverIv)
        }

        // The listener is reset on each bind so a recycled row opens the url of the item it shows
        // now.
        itemView.setOnClickListener {
            ActivityLauncher.openWebView(context, data.url, "webview_recommend", String())
        }
    }
}
