/*
 * Loads an app's detail page by running three requests at once: the app detail, apps similar to
 * it, and other apps from its developer. Their first results are zipped into one bundle for the
 * view. Both list requests fall back to an empty list on error, so only a failed detail request
 * ends the zipped stream without data. The observer shows loading on subscribe, then passes the
 * bundle's three parts or the ApiException to the view.
 */
package com.brilatia.discovery.ui.activity.presenter

import android.content.Context
import app.discovery.core.data.network.remote.ContextTransformer
import app.discovery.api.DiscoveryRepository
import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.AppDetail
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.ui.activity.view.AppDetailView
import com.brilatia.discovery.ui.base.RootViewHolder
import com.brilatia.discovery.utils.rx.ApiSubscriber
import com.brilatia.discovery.utils.rx.RxTransformers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Function3

class AppDetailPresenter : RootViewHolder<AppDetailView>() {

    fun loadAppPage(mContext: Context, packageName: String, developerName: String) {
        // Nothing is requested when no view is attached. Zip waits for one item from each source,
        // so the page shows only after all three requests have answered.
        rootView?.let { detailView ->
            Observable.zip(
                fetchAppDetail(mContext, packageName),
                loadSimilarApps(mContext, packageName),
                loadDeveloperApps(mContext, packageName, developerName),
                AppDetailZipper
            ).subscribe(AppDetailObserver(detailView))
        }
    }

    private fun loadSimilarApps(
        context: Context,
        packageName: String
    ): Observable<List<AppInfoBean>> {
        // Asks only for page 1 of similar apps. The fallback added last replaces a failure from
        // anywhere in the chain above it with an empty list.
        return DiscoveryRepository.getSimilarApps(packageName, 1)
            .compose(ContextTransformer.bindContext(context))
            .compose(RxTransformers.applyIoSchedulers())
            .compose(RxTransformers.bindDestroy(context))
            .onErrorResumeNext(SimilarAppsErrorFallback)
    }

    private fun loadDeveloperApps(
        context: Context,
        packageName: String,
        developerName: String
    ): Observable<List<AppInfoBean>> {
        return DiscoveryRepository.getDeveloperApps(packageName, 1, developerName)
            .compose(ContextTransformer.bindContext(context))
            .compose(RxTransformers.applyIoSchedulers())
            .compose(RxTransformers.bindDestroy(context))
            .onErrorResumeNext(DeveloperAppsErrorFallback)
    }

    /**
     * Returned as the repository gives it, with no error fallback, so a failure here fails the
     * zipped stream and goes to the observer's error handling.
     */
    private fun fetchAppDetail(context: Context, packageName: String): Observable<AppDetail> {
        return DiscoveryRepository.getAppDetail(context, packageName)
    }

    /**
     * The argument order matches the zip sources: detail, then similar apps, then developer apps.
     * Both lists share a type, so swapping their sources in zip would still compile but show each
     * list in the other's place.
     */
    private object AppDetailZipper : Function3<AppDetail, List<AppInfoBean>, List<AppInfoBean>, AppDetailBundle> {
        override fun apply(
            t1: AppDetail,
            t2: List<AppInfoBean>,
            t3: List<AppInfoBean>
        ): AppDetailBundle = AppDetailBundle(t1, t2, t3)
    }

    // A failed list request yields an empty list so the detail page still loads
    private object SimilarAppsErrorFallback : Function<Throwable, ObservableSource<out List<AppInfoBean>>> {
        override fun apply(throwable: Throwable): Observable<ArrayList<AppInfoBean>> {
            return Observable.just(ArrayList())
        }
    }

    /**
     * Each call builds a fresh empty list that is emitted once before completing, so zip still
     * gets a value for the developer slot.
     */
    private object DeveloperAppsErrorFallback : Function<Throwable, ObservableSource<out List<AppInfoBean>>> {
        override fun apply(throwable: Throwable): Observable<ArrayList<AppInfoBean>> {
            return Observable.just(ArrayList())
        }
    }

    private class AppDetailObserver(private val view: AppDetailView) :
        ApiSubscriber<AppDetailBundle>() {

        override fun onSubscribe(d: Disposable) {
            // The base handling runs first, and then the view shows loading before any request
            // result can arrive.
            super.onSubscribe(d)
            view.showLoading()
        }

        override fun handleData(t: AppDetailBundle) {
            view.showAppDetail(t.appDetailInfoBean, t.similarAppInfoList, t.developerAppInfoList)
        }

        override fun handleApiError(apiException: ApiException) {
            view.showError(apiException)
        }
    }

    private class AppDetailBundle(
        val appDetailInfoBean: AppDetail,
        val similarAppInfoList: List<AppInfoBean>,
        val developerAppInfoList: List<AppInfoBean>
    )
}
