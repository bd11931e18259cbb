/*
 * Builds a titled horizontal strip of recommended apps from an inflated layout. The RecyclerView
 * is wired once in init to a lazily created AppRecommendAppAdapter and a transparent spacing
 * decoration. Callers then push a title and list with setTitleAndData and attach title and item
 * click listeners. recommendView and getView expose the same root view.
 */
package com.brilatia.discovery.ui.activity.misc

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.ui.activity.adapter.AppRecommendAppAdapter
import com.brilatia.discovery.ui.widget.divideritem.ColorDivider
import com.brilatia.discovery.ui.widget.divideritem.Divider
import com.brilatia.discovery.ui.widget.divideritem.DividerItemDecoration
import com.brilatia.discovery.utils.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 单应用推荐小视图
 */
class AppRecommendView(val mContext: Context) {

    private val recommendAppAdapter: AppRecommendAppAdapter by lazy {
        AppRecommendAppAdapter(ArrayList())
    }

    /**
     * Inflated with a null parent, so the caller must add this view to a container itself.
     */
    val recommendView: View = View.inflate(mContext, R.layout.item_app_recommend_layout, null)

    private val titleLayout: LinearLayout = recommendView.findViewById(R.id.title_ll)
    private val titleTextView: TextView = recommendView.findViewById(R.id.title_tv)
    private val recyclerView: RecyclerView = recommendView.findViewById(R.id.recycler_view)

    init {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = recommendAppAdapter
        recyclerView.addItemDecoration(object : DividerItemDecoration() {
            private val smallDivider = ColorDivider(
                    Color.TRANSPARENT,
                    ScreenUtils.dp2px(mContext, 8f)
            )
            private val largeDivider = ColorDivider(
                    Color.TRANSPARENT,
                    ScreenUtils.dp2px(mContext, 16f)
            )

            // Spacing per position, for example with three apps: item 0 gets a 16dp top divider
            // and an 8dp bottom divider, item 1 an 8dp bottom divider, and item 2 a 16dp bottom
            // divider. A single app matches only the first branch, so it gets a 16dp top divider
            // and an 8dp bottom divider.
            override fun getDivider(itemPosition: Int): Divider {
                val builder = Divider.Builder()
                when (itemPosition) {
                    0 -> {
                        builder.setTopDivider(largeDivider)
                        builder.setBottomDivider(smallDivider)
                    }
                    // Compared with the adapter's current data size on each call, so the last-item
                    // spacing follows setTitleAndData updates; with an empty list the value is -1
                    // and matches no position.
                    recommendAppAdapter.data.size - 1 -> {
                        builder.setBottomDivider(largeDivider)
                    }
                    else -> {
                        builder.setBottomDivider(smallDivider)
                    }
                }
                return builder.build()
            }
        })
    }

    fun getView(): View {
        return recommendView
    }

    fun setTitleAndData(title: String, appInfoList: List<AppInfoBean>) {
        titleTextView.text = title
        recommendAppAdapter.setNewData(appInfoList)
    }

    fun setOnTitleClickListener(onClickListener: View.OnClickListener) {
        titleLayout.setOnClickListener(onClickListener)
    }

    fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener) {
        recommendAppAdapter.onItemClickListener = listener
    }
}
