/*
 * Lists search history entries by name, each row with a small delete icon. A tap on the frame
 * around the icon hands the entry to listener; the adapter itself does not remove the entry from
 * its data.
 */
package com.brilatia.discovery.ui.fragment.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brilatia.discovery.R
import com.brilatia.discovery.ui.bean.NamedTimestamp
import com.brilatia.discovery.utils.IconicsUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial

class SearchHistoryFragAdapter(data: MutableList<NamedTimestamp>) : BaseQuickAdapter<NamedTimestamp, BaseViewHolder>(R.layout.item_frag_search_history, data) {

    var listener: OnDeleteClickListener? = null

    override fun convert(helper: BaseViewHolder, item: NamedTimestamp) {
        val textView = helper.getView<TextView>(R.id.history_text_tv)
        textView.text = item.name
        val imageView = helper.getView<ImageView>(R.id.delete_iv)
        // Every row gets the same lazily built drawable instance rather than a new one per bind.
        imageView.setImageDrawable(deleteDrawable)
        val deleteButton = helper.getView<FrameLayout>(R.id.delete_fl)
        // The lambda captures the item bound now, and a recycled row gets a fresh listener when it
        // is rebound. listener is read at click time, so it may be set later; while it is null,
        // taps do nothing.
        deleteButton.setOnClickListener {
            listener?.onDeleteClick(item)
        }
    }

    /**
     * This needs mContext, so it is built on first access from convert. It is then tinted with
     * text_minor_color and sized with IconicsSize.dp(12).
     */
    private val deleteDrawable: IconicsDrawable by lazy {
        val drawable = IconicsUtils.createDrawable(mContext, GoogleMaterial.Icon.gmd_clear)
        drawable.color(IconicsColor.colorInt(ContextCompat.getColor(mContext, R.color.text_minor_color)));
        drawable.size(IconicsSize.dp(12));
        drawable;
    }

    interface OnDeleteClickListener {
        fun onDeleteClick(selected: NamedTimestamp)
    }
}
