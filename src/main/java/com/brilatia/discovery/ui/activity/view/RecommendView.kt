/*
 * Declares how a recommendation list is shown: results and errors both carry isRefresh, and
 * setRefreshing toggles the refreshing state separately from them.
 */
package com.brilatia.discovery.ui.activity.view

import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.CmsDataBean
import com.brilatia.discovery.ui.base.BaseView
import com.brilatia.discovery.ui.bean.RecommendType

interface RecommendView : BaseView {
    fun showRecommendList(isRefresh: Boolean, hasMoreData: Boolean, list: List<CmsDataBean>, type: RecommendType)
    fun setRefreshing(refreshing: Boolean)
    fun showError(isRefresh: Boolean, error: ApiException)
}
