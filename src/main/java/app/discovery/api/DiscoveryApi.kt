/*
 * Declares the discovery service's HTTP endpoints as a Retrofit interface, so Retrofit supplies
 * the implementation that turns each call into a GET request with its arguments as query
 * parameters. Every endpoint takes the locale as "hl" and the auth key as "auth_key", and the
 * paged lists add a page number. Each endpoint returns an RxJava Observable of an ApiResponse
 * wrapper, which DiscoveryRepository then adapts for callers.
 */
package app.discovery.api

import com.brilatia.discovery.model.net.bean.ApiResponse
import com.brilatia.discovery.model.net.bean.AppDetail
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.model.net.bean.BannerBean
import com.brilatia.discovery.model.net.bean.NewsBean
import com.brilatia.discovery.model.net.bean.SearchSuggestion

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface DiscoveryApi {

    @GET("search/top_keyword")
    fun getTopKeywords(
        @Query("hl") locale: String,
        @Query("auth_key") key: String
    ): Observable<ApiResponse<List<String>>>

    @GET("custom/news")
    fun getNews(
        @Query("hl") locale: String,
        @Query("auth_key") key: String,
        @Query("page") page: Int
    ): Observable<ApiResponse<List<NewsBean>>>

    @GET("category/apps?")
    fun getCategoryApps(
        @Query("hl") locale: String,
        @Query("auth_key") key: String,
        @Query("page") page: Int,
        @Query("category_id") categoryId: String
    ): Observable<ApiResponse<List<AppInfoBean>>>

    /**
     * The search text goes in the query parameter "key", which is separate from "auth_key".
     * searchApps sends its search word the same way.
     */
    @GET("search/suggestion")
    fun getSearchSuggestions(
        @Query("hl") locale: String,
        @Query("auth_key") key: String,
        @Query("key") query: String
    ): Observable<ApiResponse<List<SearchSuggestion>>>

    @GET("app/similar_detail")
    fun getSimilarApps(
        @Query("hl") locale: String,
        @Query("auth_key") key: String,
        @Query("package_name") packageName: String,
        @Query("page") page: Int
    ): Observable<ApiResponse<List<AppInfoBean>>>

    /**
     * Takes both the package name and the developer name, and the repository forwards both
     * unchanged.
     */
    @GET("app/dev_detail")
    fun getDeveloperApps(
        @Query("hl") locale: String,
        @Query("auth_key") key: String,
        @Query("package_name") packageName: String,
        @Query("page") page: Int,
        @Query("developer") developer: String
    ): Observable<ApiResponse<List<AppInfoBean>>>

    /**
     * Unlike the other paged lists, this one returns BannerBean items rather than AppInfoBean.
     */
    @GET("app/recommend")
    fun getRecommendApps(
        @Query("hl") locale: String,
        @Query("auth_key") key: String,
        @Query("page") page: Int
    ): Observable<ApiResponse<List<BannerBean>>>

    /**
     * Returns a single AppDetail rather than a list, and takes no page parameter.
     */
    @GET("app/detail")
    fun getAppDetail(
        @Query("hl") locale: String,
        @Query("auth_key") key: String,
        @Query("package_name") packageName: String
    ): Observable<ApiResponse<AppDetail>>

    @GET("search/apps")
    fun searchApps(
        @Query("hl") locale: String,
        @Query("auth_key") key: String,
        @Query("key") keyWord: String,
        @Query("page") page: Int
    ): Observable<ApiResponse<List<AppInfoBean>>>
}
