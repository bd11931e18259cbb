package com.brilatia.discovery.ui.activity.view

import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.AppDetail
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.ui.base.BaseView

interface AppDetailView : BaseView {
    fun hideLoading()
    fun showError(error: ApiException)
    /**
     * Detail, permission list and recommendations arrive in a single call and render as one
     * update.
     */
    fun showAppDetail(appDetail: AppDetail, permissionList:List<AppInfoBean>, recommendList:List<AppInfoBean>)
}
