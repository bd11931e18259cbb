/*
 * Drives a search screen's presenter. It fetches suggestions and paged app results from
 * DiscoveryRepository, reads, clears and edits the stored search history on IO schedulers, and
 * loads hot keywords from a cached DiscoveryConfig or the network. The history refresh and the hot
 * keyword load run independently and share the flags loadFinished and cacheReady. dispatchIfReady
 * shows the combined history-and-keywords view only once both have settled, on success or error.
 * Each public method does nothing while no view is attached.
 */
package com.brilatia.discovery.ui.fragment.history

import android.annotation.SuppressLint
import android.content.Context
import app.discovery.api.DiscoveryRepository
import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.CmsDataBean
import com.brilatia.discovery.model.net.bean.SearchSuggestion
import com.brilatia.discovery.model.prefs.AppConfigPreferences
import com.brilatia.discovery.ui.base.RootViewHolder
import com.brilatia.discovery.ui.bean.DiscoveryConfig
import com.brilatia.discovery.ui.bean.NamedTimestamp
import com.brilatia.discovery.ui.fragment.view.ListContentView
import com.brilatia.discovery.utils.LocaleHelper
import com.brilatia.discovery.utils.rx.ApiSubscriber
import com.brilatia.discovery.utils.rx.RxTransformers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Date

internal class SearchHistoryPresenter : RootViewHolder<ListContentView>() {

    /**
     * Shared across searchPage calls. A refresh resets it to 1, and every other call advances it
     * before the request, so refresh followed by two more calls requests pages 1, 2 and 3.
     */
    private var page = 1

    /**
     * Newest-first history from the last load. It is null while a load is in flight and stays null
     * if that load fails.
     */
    private var historyItems : List<NamedTimestamp>? = null
    /**
     * Null while the keyword fetch runs or after it fails. dispatchIfReady passes it on as is.
     */
    private var hotSearchConfig : DiscoveryConfig? = null

    /**
     * Set true when a history load ends, whether it succeeds or fails. Only a refresh load resets
     * it to false.
     */
    private var loadFinished = false

    /**
     * Set true once the hot keyword config is settled, from cache or network, even on error.
     */
    private var cacheReady = false


    @SuppressLint("CheckResult")
    fun loadSuggestions(mContext : Context, searchStr : String) {
        // Errors are not reported to the view, and no loading state is shown for suggestions.
        rootView?.let { rootView ->
            DiscoveryRepository.getSearchSuggestions(mContext, searchStr)
                    .subscribe(object : ApiSubscriber<List<SearchSuggestion>>() {
                        override fun handleData(t : List<SearchSuggestion>) {
                            rootView.showSuggestions(mContext, searchStr, t)
                        }

                        override fun handleApiError(apiException : ApiException) {
                        }
                    })
        }
    }

    @SuppressLint("CheckResult")
    @Suppress("UNCHECKED_CAST")
    fun searchPage(mContext : Context, refresh : Boolean, searchStr : String) {
        // The page changes before the request is sent, so the view's loading state and the result
        // both refer to the new page number.
        rootView?.let { rootView ->
            page = if (refresh) 1 else page + 1

            // Written inside flatMap before handleData runs for the same emission. A null
            // hasNextPage counts as no more pages.
            var hasMore = false
            DiscoveryRepository.searchApps(mContext, searchStr, page)
                    .flatMap { t ->
                        hasMore = t.hasNextPage() ?: false
                        // Each returned item becomes a CmsDataBean(5) that carries it as
                        // appInfoBean. Null data gives an empty list.
                        val ret = mutableListOf<CmsDataBean>()
                        t.data()?.forEach {
                            ret.add(CmsDataBean(5).also { cmsDataBean ->
                                cmsDataBean.appInfoBean = it
                            })
                        }
                        return@flatMap Observable.just(ret)
                    }.subscribe(object : ApiSubscriber<List<CmsDataBean>>() {
                        override fun onSubscribe(d : Disposable) {
                            super.onSubscribe(d)
                            // The refresh flag lets the view tell a first-page load apart from a
                            // load-more.
                            rootView.showResultLoading(mContext, refresh)
                        }

                        override fun handleData(t : List<CmsDataBean>) {
                            rootView.showResult(mContext, refresh, hasMore, searchStr, t)
                        }

                        override fun handleApiError(apiException : ApiException) {
                            rootView.showError(mContext, refresh, apiException)
                        }
                    })
        }
    }


    @SuppressLint("CheckResult")
    @Suppress("UNCHECKED_CAST")
    fun refreshHistory(mContext : Context, refresh : Boolean) {
        // History comes from preferences sorted by createDate, newest first, and missing history
        // becomes an empty list. Without refresh the list goes straight to showHistory. With
        // refresh it waits in dispatchIfReady for the hot keywords.
        rootView?.let { rootView ->
            Observable.create<List<NamedTimestamp>> { emitter ->
                val ret = AppConfigPreferences.instance.searchHistory?.sortedByDescending { it.createDate }?.toMutableList()
                        ?: mutableListOf()

                // Emits only to a live subscriber, so a screen already torn down by bindDestroy
                // gets nothing.
                if (!emitter.isDisposed) {
                    emitter.onNext(ret)
                    emitter.onComplete()
                }

            }.compose(RxTransformers.applyIoSchedulers())
                    .compose(RxTransformers.handleErrors(mContext))
                    .compose(RxTransformers.bindDestroy(mContext))
                    .subscribe(object : ApiSubscriber<List<NamedTimestamp>>() {
                        override fun onSubscribe(d : Disposable) {
                            super.onSubscribe(d)

                            // Dropping the previous list keeps a dispatch triggered before this
                            // load finishes from showing outdated history. A refresh also waits
                            // for this load before showing the combined view.
                            historyItems = null
                            if (refresh) loadFinished = false
                        }

                        override fun handleData(t : List<NamedTimestamp>) {
                            historyItems = t
                            loadFinished = true

                            // On a refresh, whichever of this load and loadHotKeywords finishes
                            // second triggers the combined view.
                            if (refresh) {
                                dispatchIfReady()
                            } else {
                                rootView.showHistory(t)
                            }
                        }

                        override fun handleApiError(apiException : ApiException) {
                            // Marking the load finished lets the keyword view still appear after a
                            // failure, with historyItems left null.
                            loadFinished = true

                            if (refresh) {
                                dispatchIfReady()
                            }
                        }
                    })
        }
    }

    /**
     * Called from both the history and keyword paths, and each path checks the other's flag. For
     * example, a cached keyword config sets cacheReady first while loadFinished is still false, so
     * nothing shows; the later history success then dispatches both.
     */
    private fun dispatchIfReady() {
        if (rootView != null && cacheReady && loadFinished) {
            rootView?.showHistoryAndHotKeywords(historyItems, hotSearchConfig)
        }
    }


    @SuppressLint("CheckResult")
    fun loadHotKeywords(mContext : Context) {
        rootView?.let { rootView ->
            val curConf = AppConfigPreferences.instance.hotSearch

            // Fetches only when there is no stored config or isExpired rejects it. Otherwise the
            // stored config is used without a network call.
            if (null == curConf || isExpired(curConf)) {
                DiscoveryRepository.getTopKeywords(mContext)
                        .subscribe(object : ApiSubscriber<List<String>>() {

                            override fun onSubscribe(d : Disposable) {
                                super.onSubscribe(d)
                                // Cleared on subscribe so a concurrent history load cannot
                                // dispatch stale or missing keywords before this fetch ends.
                                cacheReady = false
                                hotSearchConfig = null
                            }

                            override fun handleData(t : List<String>) {
                                // The new config records the current language tag, the time in
                                // milliseconds, the current ipConfig and the keywords. isExpired
                                // later checks the time and ipConfig against these values.
                                val newConf = DiscoveryConfig(
                                        LocaleHelper.getCurrentLanguageTag(),
                                        Date().time,
                                        AppConfigPreferences.instance.ipConfig,
                                        t
                                )

                                AppConfigPreferences.instance.hotSearch = newConf
                                hotSearchConfig = newConf
                                cacheReady = true

                                dispatchIfReady()
                            }

                            // Marked ready even on failure, with hotSearchConfig still null, so the
                            // history list is not held back by a failed keyword fetch.
                            override fun handleApiError(apiException : ApiException) {
                                cacheReady = true
                                dispatchIfReady()
                            }
                        })
            } else {
                // The cache path completes synchronously, so the dispatch fires at once if history
                // has already finished.
                hotSearchConfig = curConf

                cacheReady = true
                dispatchIfReady()
            }
        }
    }

    /**
     * A config is expired if it has no keywords, is over 12 hours old, or was saved under a
     * different ipConfig. For example, one created 13 hours ago is 46,800,000 ms old, which
     * exceeds 43,200,000 ms, so it is expired.
     */
    private fun isExpired(item : DiscoveryConfig) : Boolean {
        if (item.hotSearchList.isEmpty()) {
            return true
        }

        val now = System.currentTimeMillis()
        //12 hours
        val maxTimeMillis = 12 * 60 * 60 * 1000L
        if (now - item.createDate > maxTimeMillis) {
            return true
        }

        return AppConfigPreferences.instance.ipConfig != item.ipConfig
    }

    @SuppressLint("CheckResult")
    fun clearHistory(mContext : Context) {
        rootView?.let { rootView ->
            Observable.create<Boolean> { emitter ->
                AppConfigPreferences.instance.searchHistory = mutableListOf()

                if (!emitter.isDisposed) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }

            }.compose(RxTransformers.applyIoSchedulers())
                    .compose(RxTransformers.handleErrors(mContext))
                    .compose(RxTransformers.bindDestroy(mContext))
                    .subscribe(object : ApiSubscriber<Boolean>() {
                        override fun handleData(t : Boolean) {
                            rootView.showHistoryCleared(mContext)
                        }

                        override fun handleApiError(apiException : ApiException) {
                        }
                    })
        }
    }

    @SuppressLint("CheckResult")
    fun removeHistory(mContext : Context, searchStr : String) {
        rootView?.let { rootView ->
            Observable.create<List<NamedTimestamp>> { emitter ->
                val searchHistory = AppConfigPreferences.instance.searchHistory?.toMutableList()
                        ?: mutableListOf()

                var matchedItem : NamedTimestamp? = null
                // The loop does not stop at the first match, so matchedItem ends as the last entry
                // with that name. If "maps" appears twice, only the later one in stored order is
                // removed.
                searchHistory.forEach {
                    if (it.name == searchStr) {
                        matchedItem = it
                    }
                }

                // Preferences are rewritten only when a match exists. Either way the current list
                // is emitted.
                matchedItem?.let {
                    searchHistory.remove(it)
                    AppConfigPreferences.instance.searchHistory = searchHistory
                }

                if (!emitter.isDisposed) {
                    emitter.onNext(searchHistory)
                    emitter.onComplete()
                }

            }.compose(RxTransformers.applyIoSchedulers())
                    .compose(RxTransformers.handleErrors(mContext))
                    .compose(RxTransformers.bindDestroy(mContext))
                    .subscribe(object : ApiSubscriber<List<NamedTimestamp>>() {

                        override fun handleData(t : List<NamedTimestamp>) {
                            rootView.showHistoryRemoved(mContext, searchStr, t)
                        }

                        override fun handleApiError(apiException : ApiException) {
                        }
                    })
        }
    }
}
