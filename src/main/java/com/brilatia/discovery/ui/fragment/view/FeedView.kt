/*
 * Callbacks FeedPresenter drives for one request: showLoading on subscribe, then showPage or
 * showError, all with that request's isStartPage flag.
 */
package com.brilatia.discovery.ui.fragment.view

import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.CmsDataBean
import com.brilatia.discovery.ui.base.BaseView
import com.brilatia.discovery.ui.bean.FragmentType

interface FeedView : BaseView {

    fun showLoading(isStartPage: Boolean)

    fun showPage(
        isStartPage: Boolean,
        type: FragmentType,
        data: List<CmsDataBean>,
        hasNextPage: Boolean
    )

    fun showError(isStartPage: Boolean, apiException: ApiException)
}
