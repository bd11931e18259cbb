package com.brilatia.discovery.ui.base

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

// 多布局基模板，T为传进来的数据模型，也可以为Any兼容所有类型
abstract class IBaseViewMultiHolder<T>(itemView: View) : BaseViewHolder(itemView) {
    /**
     * The context rows open screens from; the row view's own context unless a holder overrides it.
     */
    open val context: Context
        get() = itemView.context

    /**
     * Overrides should call super so itemView.tag keeps the bound item.
     */
    open fun setData(data:T) {
        itemView.tag = data
    }
}
