package lib.app.core.data.remote.api.mapper

import com.brilatia.discovery.model.net.bean.ApiResponse
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.model.net.bean.BannerBean
import com.brilatia.discovery.model.net.bean.CmsDataBean
import com.brilatia.discovery.model.net.bean.NewsBean

/**
 * Turns a page of the feeds into rows of the item type whose layout shows them (see
 * CommonMultiItemAdapter). No payload gives no rows.
 */
object ResponseMapper {

    fun mapNews(response: ApiResponse<List<NewsBean>>): List<CmsDataBean> {
        return response.data()?.map { CmsDataBean(1).apply { newsBean = it } } ?: emptyList()
    }

    fun mapRecommend(response: ApiResponse<List<BannerBean>>): List<CmsDataBean> {
        return response.data()?.map { CmsDataBean(2).apply { bannerBean = it } } ?: emptyList()
    }

    fun mapGames(response: ApiResponse<List<AppInfoBean>>): List<CmsDataBean> {
        return response.data()?.map { CmsDataBean(3).apply { appInfoBean = it } } ?: emptyList()
    }

    fun mapHotApps(response: ApiResponse<List<AppInfoBean>>): List<CmsDataBean> {
        return response.data()?.map { CmsDataBean(4).apply { appInfoBean = it } } ?: emptyList()
    }
}
