/*
 * Routes the stream's list to showLanguages and any ApiException to showError on the view passed
 * in at construction.
 */
package com.brilatia.discovery.ui.fragment.history

import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.ui.bean.LanguageBean
import com.brilatia.discovery.ui.fragment.view.LanguageView
import com.brilatia.discovery.utils.rx.ApiSubscriber

import io.reactivex.disposables.Disposable

class LanguageSubscriber(private val view: LanguageView)
    : ApiSubscriber<List<LanguageBean>>() {

    /**
     * Loading is shown at subscribe time, before the list or an error arrives.
     */
    override fun onSubscribe(d: Disposable) {
        // The base class receives the Disposable before the view is told to show loading.
        super.onSubscribe(d)
        view.showLoading()
    }

    override fun handleData(t: List<LanguageBean>) {
        view.showLanguages(t)
    }

    override fun handleApiError(apiException: ApiException) {
        view.showError(apiException)
    }
}
