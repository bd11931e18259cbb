/*
 * Shows each search suggestion's keyword as the only text in a row of item_frag_search_suggestion.
 * Binding sets no click listeners.
 */
package com.brilatia.discovery.ui.fragment.adapter

import android.widget.TextView
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.bean.SearchSuggestion
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SearchSuggestionAdapter(data: MutableList<SearchSuggestion>) : BaseQuickAdapter<SearchSuggestion, BaseViewHolder>(R.layout.item_frag_search_suggestion, data) {
    override fun convert(helper: BaseViewHolder, item: SearchSuggestion) {
        val textView = helper.getView<TextView>(R.id.suggestion_text_tv)
        textView.text = item.keyword
    }
}
