/*
 * Declares view callbacks for search history, suggestions and paged results. Most of them take a
 * Context. The paged callbacks carry isStartPage, and results also carry hasNextPage and the query
 * text.
 */
package com.brilatia.discovery.ui.fragment.view

import android.content.Context

import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.CmsDataBean
import com.brilatia.discovery.model.net.bean.SearchSuggestion
import com.brilatia.discovery.ui.base.BaseView
import com.brilatia.discovery.ui.bean.DiscoveryConfig
import com.brilatia.discovery.ui.bean.NamedTimestamp

interface ListContentView : BaseView {
    fun showHistoryCleared(context: Context)
    fun showSuggestions(context: Context, text: String, data: List<SearchSuggestion>)
    fun showResultLoading(context: Context, isStartPage: Boolean)
    fun showError(context: Context, isStartPage: Boolean, e: ApiException)
    fun showResult(context: Context, isStartPage: Boolean, hasNextPage: Boolean, text: String, data: List<CmsDataBean>)

    /**
     * Unlike the other history callbacks, this one takes no Context.
     */
    fun showHistory(list: List<NamedTimestamp>)
    /**
     * Either argument may be null.
     */
    fun showHistoryAndHotKeywords(list: List<NamedTimestamp>?, config: DiscoveryConfig?)
    fun showHistoryRemoved(context: Context, text: String, data: List<NamedTimestamp>)
}
