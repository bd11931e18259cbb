package com.brilatia.discovery.ui.fragment.view

import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.ui.base.BaseView
import com.brilatia.discovery.ui.bean.LanguageBean

/**
 * showLoading is called as soon as the language list is subscribed.
 */
interface LanguageView : BaseView {

    fun showLanguages(list: List<LanguageBean>)

    fun showLoading()

    fun showError(apiException: ApiException)
}
