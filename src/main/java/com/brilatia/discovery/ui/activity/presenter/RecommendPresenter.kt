/*
 * Loads pages of similar-app or developer-app recommendations for one app and hands each page to
 * the view. The presenter keeps the current page number and whether more pages exist. Each
 * response sets hasMore before the observer reads it to show the list.
 */
package com.brilatia.discovery.ui.activity.presenter

import android.content.Context
import app.discovery.core.data.network.remote.ContextTransformer
import app.discovery.api.DiscoveryRepository
import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.model.net.bean.CmsDataBean
import com.brilatia.discovery.ui.activity.view.RecommendView
import com.brilatia.discovery.ui.base.RootViewHolder
import com.brilatia.discovery.ui.bean.RecommendType
import com.brilatia.discovery.utils.rx.ApiSubscriber
import com.brilatia.discovery.utils.rx.RxTransformers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class RecommendPresenter : RootViewHolder<RecommendView>() {

    private var pageIndex = 1
    private var hasMore: Boolean = false

    fun loadRecommendApps(mContext: Context, refresh: Boolean, appInfoBean: AppInfoBean, recommendType: RecommendType) {
        rootView?.let { view ->
            pageIndex = if (refresh) 1 else pageIndex + 1
            val source = when (recommendType) {
                RecommendType.Similar -> DiscoveryRepository.getSimilarApps(appInfoBean.packageName, pageIndex)
                RecommendType.Developer -> DiscoveryRepository.getDeveloperApps(appInfoBean.packageName, pageIndex, appInfoBean.developerName)
            }
            source.flatMap { response ->
                hasMore = response.hasNextPage() ?: false
                Observable.just(ContextTransformer.transform(response))
            }
                .compose(RxTransformers.applyIoSchedulers())
                .compose(RxTransformers.bindDestroy(mContext))
                .compose(RxTransformers.handleErrors(mContext))
                .subscribe(RecommendObserver(view, this, refresh, recommendType, appInfoBean, mContext))
        }
    }

    private class RecommendObserver(
        private val view: RecommendView,
        private val presenter: RecommendPresenter,
        private val refresh: Boolean,
        private val recommendType: RecommendType,
        app: AppInfoBean,
        context: Context
    ) : ApiSubscriber<List<CmsDataBean>>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Passes the refresh flag on, so the view's refreshing state follows whether this load
            // is a refresh or a next-page load.
            view.setRefreshing(refresh)
        }

        override fun handleData(t: List<CmsDataBean>) {
            view.showRecommendList(refresh, presenter.hasMore, t, recommendType)
        }

        override fun handleApiError(apiException: ApiException) {
            view.showError(refresh, apiException)
        }
    }
}
