/*
 * Wraps each DiscoveryApi endpoint in a call that fills in the current language tag from
 * LocaleHelper and a fixed auth key, then composes a chain of Rx transformers. Every call fetches
 * the Retrofit service from ApiManager.getInstance(). Methods that take a Context compose
 * applyIoSchedulers, bindDestroy and handleErrors with that Context. getTopKeywords,
 * getSearchSuggestions and getAppDetail first compose ContextTransformer.bindContext, which,
 * judging by their return types, turns ApiResponse<T> into T. getSimilarApps and getDeveloperApps
 * return the service Observable with no transformers at all.
 */
package app.discovery.api

import android.content.Context

import app.discovery.core.data.network.remote.ContextTransformer
import app.discovery.core.data.network.remote.client.retrofit.ApiManager

import com.brilatia.discovery.model.net.bean.ApiResponse
import com.brilatia.discovery.model.net.bean.AppDetail
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.model.net.bean.BannerBean
import com.brilatia.discovery.model.net.bean.NewsBean
import com.brilatia.discovery.model.net.bean.SearchSuggestion

import io.reactivex.Observable

import com.brilatia.discovery.utils.LocaleHelper
import com.brilatia.discovery.utils.rx.RxTransformers

object DiscoveryRepository {

    /**
     * bindContext must come first because the later handleErrors is typed for List<String>. That
     * type only exists once the ApiResponse wrapper is removed, so moving bindContext later would
     * not type-check.
     */
    fun getTopKeywords(context: Context): Observable<List<String>> {
        return ApiManager.getInstance().discoveryApi.getTopKeywords(
            LocaleHelper.getCurrentLanguageTag(),
            "YOUR_AUTH_KEY"
        )
            .compose(ContextTransformer.bindContext(context))
            .compose(RxTransformers.applyIoSchedulers())
            .compose(RxTransformers.bindDestroy(context))
            .compose(RxTransformers.handleErrors<List<String>>(context))
    }

    /**
     * Uses the same endpoint as getHotApps and differs only in the category id "game-24h". The
     * ApiResponse wrapper is kept, so callers read the list out of it themselves.
     */
    fun getGameApps(context: Context, page: Int): Observable<ApiResponse<List<AppInfoBean>>> {
        return ApiManager.getInstance().discoveryApi.getCategoryApps(
            LocaleHelper.getCurrentLanguageTag(),
            "YOUR_AUTH_KEY",
            page,
            "game-24h"
        )
            .compose(RxTransformers.applyIoSchedulers())
            .compose(RxTransformers.bindDestroy(context))
            .compose(RxTransformers.handleErrors<ApiResponse<List<AppInfoBean>>>(context))
    }

    fun getNews(context: Context, page: Int): Observable<ApiResponse<List<NewsBean>>> {
        return ApiManager.getInstance().discoveryApi.getNews(
            LocaleHelper.getCurrentLanguageTag(),
            "YOUR_AUTH_KEY",
            page
        )
            .compose(RxTransformers.applyIoSchedulers())
            .compose(RxTransformers.bindDestroy(context))
            .compose(RxTransformers.handleErrors<ApiResponse<List<NewsBean>>>(context))
    }

    /**
     * Pages through recommended apps as BannerBean items and keeps the ApiResponse wrapper.
     */
    fun getRecommendApps(context: Context, page: Int): Observable<ApiResponse<List<BannerBean>>> {
        return ApiManager.getInstance().discoveryApi.getRecommendApps(
            LocaleHelper.getCurrentLanguageTag(),
            "YOUR_AUTH_KEY",
            page
        )
            .compose(RxTransformers.applyIoSchedulers())
            .compose(RxTransformers.bindDestroy(context))
            .compose(RxTransformers.handleErrors<ApiResponse<List<BannerBean>>>(context))
    }

    /**
     * Here key is the user's typed text, sent as the "key" query parameter, not the auth key.
     */
    fun getSearchSuggestions(context: Context, key: String): Observable<List<SearchSuggestion>> {
        return ApiManager.getInstance().discoveryApi.getSearchSuggestions(
            LocaleHelper.getCurrentLanguageTag(),
            "YOUR_AUTH_KEY",
            key
        )
            .compose(ContextTransformer.bindContext(context))
            .compose(RxTransformers.applyIoSchedulers())
            .compose(RxTransformers.bindDestroy(context))
            .compose(RxTransformers.handleErrors<List<SearchSuggestion>>(context))
    }


    /**
     * The category id "app-24h" selects this list from the same getCategoryApps endpoint that
     * getGameApps uses.
     */
    fun getHotApps(context: Context, page: Int): Observable<ApiResponse<List<AppInfoBean>>> {
        return ApiManager.getInstance().discoveryApi.getCategoryApps(
            LocaleHelper.getCurrentLanguageTag(),
            "YOUR_AUTH_KEY",
            page,
            "app-24h"
        )
            .compose(RxTransformers.applyIoSchedulers())
            .compose(RxTransformers.bindDestroy(context))
            .compose(RxTransformers.handleErrors<ApiResponse<List<AppInfoBean>>>(context))
    }


    fun searchApps(
        context: Context,
        key: String,
        page: Int
    ): Observable<ApiResponse<List<AppInfoBean>>> {
        return ApiManager.getInstance().discoveryApi.searchApps(
            LocaleHelper.getCurrentLanguageTag(),
            "YOUR_AUTH_KEY",
            key,
            page
        )
            .compose(RxTransformers.applyIoSchedulers())
            .compose(RxTransformers.bindDestroy(context))
            .compose(RxTransformers.handleErrors<ApiResponse<List<AppInfoBean>>>(context))
    }

    /**
     * Like getTopKeywords, this unwraps the response before the other transformers run, so
     * subscribers receive the AppDetail directly.
     */
    fun getAppDetail(context: Context, packageName: String): Observable<AppDetail> {
        return ApiManager.getInstance().discoveryApi.getAppDetail(
            LocaleHelper.getCurrentLanguageTag(),
            "YOUR_AUTH_KEY",
            packageName
        )
            .compose(ContextTransformer.bindContext(context))
            .compose(RxTransformers.applyIoSchedulers())
            .compose(RxTransformers.bindDestroy(context))
            .compose(RxTransformers.handleErrors<AppDetail>(context))
    }

    /**
     * Takes no Context and composes nothing, so the subscriber must handle threading, lifecycle
     * binding and errors. The result still carries the ApiResponse wrapper.
     */
    fun getSimilarApps(
        packageName: String, page: Int
    ): Observable<ApiResponse<List<AppInfoBean>>> {
        return ApiManager.getInstance().discoveryApi.getSimilarApps(
            LocaleHelper.getCurrentLanguageTag(),
            "YOUR_AUTH_KEY",
            packageName,
            page
        )
    }

    /**
     * Like getSimilarApps, this composes no transformers. The developer name is passed as the
     * "developer" query parameter alongside the package name.
     */
    fun getDeveloperApps(
        packageName: String, page: Int,
        developer: String
    ): Observable<ApiResponse<List<AppInfoBean>>> {
        return ApiManager.getInstance().discoveryApi.getDeveloperApps(
            LocaleHelper.getCurrentLanguageTag(),
            "YOUR_AUTH_KEY",
            packageName,
            page,
            developer
        )
    }
}
