/*
 * Loads one page of a feed for the attached view, choosing the repository call and response mapper
 * by fragment type. Each response sets hasMore, and the two hot lists also get ranks numbered
 * across pages before mapping. The mapped list then reaches the view through an ApiSubscriber.
 * Page state lives in the presenter: a start-page call resets it and each successful load advances
 * it.
 */
package com.brilatia.discovery.ui.fragment.history

import android.content.Context

import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.model.net.bean.CmsDataBean
import com.brilatia.discovery.ui.base.RootViewHolder
import com.brilatia.discovery.ui.bean.FragmentType
import com.brilatia.discovery.ui.fragment.view.FeedView
import com.brilatia.discovery.utils.rx.ApiSubscriber

import lib.app.core.data.remote.api.mapper.ResponseMapper
import app.discovery.api.DiscoveryRepository

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class FeedPresenter : RootViewHolder<FeedView>() {
    /**
     * Next page to request; it starts at 1 and advances only in handleData, so a failed load asks
     * for the same page again.
     */
    private var page = 1
    /**
     * Set from each response inside flatMap, before handleData passes it to showPage; a null
     * hasNextPage counts as false.
     */
    private var hasMore: Boolean = false
    /**
     * Last rank handed out by numberItems, used only by the two hot lists.
     */
    private var pageOffset = 0

    fun loadFeed(mContext: Context, isStartPage: Boolean, fragmentType: FragmentType) {
        // With no view attached, nothing is requested and the page state is left unchanged.
        if (rootView == null) return

        if (isStartPage) {
            hasMore = false
            page = 1
        }

        // This when is used as an expression with no else, so every FragmentType needs a branch
        // here.
        when (fragmentType) {
            FragmentType.News -> {
                DiscoveryRepository.getNews(mContext, page)
                    .flatMap {
                        hasMore = it.hasNextPage() ?: false
                        val data = ResponseMapper.mapNews(it)
                        Observable.just(data)
                    }
            }
            FragmentType.Recommend -> {
                DiscoveryRepository.getRecommendApps(mContext, page)
                    .flatMap {
                        hasMore = it.hasNextPage() ?: false
                        val data = ResponseMapper.mapRecommend(it)
                        Observable.just(data)
                    }
            }
            FragmentType.Hot_App_24 -> {
                DiscoveryRepository.getHotApps(mContext, page)
                    .flatMap {
                        hasMore = it.hasNextPage() ?: false
                        numberItems(isStartPage, it.data())
                        val data = ResponseMapper.mapHotApps(it)
                        Observable.just(data)
                    }
            }
            FragmentType.Hot_Game_24 -> {
                DiscoveryRepository.getGameApps(mContext, page)
                    .flatMap {
                        hasMore = it.hasNextPage() ?: false
                        numberItems(isStartPage, it.data())
                        val data = ResponseMapper.mapGames(it)
                        Observable.just(data)
                    }
            }
        }
            .subscribe(object : ApiSubscriber<List<CmsDataBean>>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    rootView?.showLoading(isStartPage)
                }

                override fun handleData(t: List<CmsDataBean>) {
                    // Example: a start-page call requests page 1, and on success page becomes 2
                    // for the next call.
                    page++
                    rootView?.showPage(isStartPage, fragmentType, t, hasMore)
                }

                override fun handleApiError(apiException: ApiException) {
                    rootView?.showError(isStartPage, apiException)
                }
            })
    }

    // Ranks the items so that numbering continues from the previous page's last rank.
    private fun numberItems(isStartPage: Boolean, data: List<AppInfoBean>?) {
        // A null list returns before the start-page reset, so pageOffset keeps its previous value.
        data ?: return
        if (isStartPage) {
            pageOffset = 0
        }
        // With pageOffset 20 and three items, ranks become 21, 22 and 23, and pageOffset becomes
        // 23. An empty page keeps the offset.
        data.forEachIndexed { i, it -> it.setRank(pageOffset + i + 1) }
        data.lastOrNull()?.let { pageOffset = it.getRank() }
    }
}
