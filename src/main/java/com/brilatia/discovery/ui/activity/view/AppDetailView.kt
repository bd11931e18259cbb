package com.brilatia.discovery.ui.activity.view

import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.AppDetail
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.ui.base.BaseView

interface AppDetailView : BaseView {
    fun showLoading()
    fun showError(error: ApiException)
    /**
     * Detail, similar apps and the developer's apps arrive in a single call and render as one
     * update.
     */
    fun showAppDetail(appDetail: AppDetail, similarAppList:List<AppInfoBean>, developerAppList:List<AppInfoBean>)
}
