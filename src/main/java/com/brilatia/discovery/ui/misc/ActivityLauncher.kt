/*
 * Routes the app's screen navigation through one stateless object. Each public open method builds
 * an Intent with the target activity's own createIntent factory and passes it to a private
 * startActivity, which calls Context.startActivity. The language screen has no dedicated activity.
 * It reuses CommonSingleActivity, which is given a config bean naming the title and the fragment
 * class to host. The picture browser first packs its arguments into a PictureSelectConfigBean
 * through that bean's builder.
 */
package com.brilatia.discovery.ui.misc

import android.content.Context
import android.content.Intent
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.ui.activity.AppDetailActivity
import com.brilatia.discovery.ui.activity.AppRecommendActivity
import com.brilatia.discovery.ui.activity.CommonSingleActivity
import com.brilatia.discovery.ui.activity.PictureBrowseActivity
import com.brilatia.discovery.ui.activity.WebViewActivity
import com.brilatia.discovery.ui.bean.FragSingleConfigBean
import com.brilatia.discovery.ui.bean.PictureBean
import com.brilatia.discovery.ui.bean.PictureSelectConfigBean
import com.brilatia.discovery.ui.bean.RecommendType
import com.brilatia.discovery.ui.fragment.LanguageFragment

object ActivityLauncher {

    /**
     * Every launch in this object ends here, so the passed context is the one that starts the
     * activity.
     */
    private fun startActivity(context: Context, intent: Intent) = context.startActivity(intent)

    private fun startCommonActivity(context: Context, config: FragSingleConfigBean) =
        startActivity(
            context,
            CommonSingleActivity.createIntent(context, config),
        )

    fun openLanguage(mContext: Context) {
        // The title is read from resources at call time, so it follows the context's current
        // locale.
        val title = mContext.getString(R.string.language)
        // The fragment is passed as a class rather than an instance.
        startCommonActivity(mContext, FragSingleConfigBean(title, LanguageFragment::class.java))
    }

    fun openWebView(
        mContext: Context,
        url: String,
        analyticsParams: String,
        title: String,
    ) {
        startActivity(
            mContext,
            WebViewActivity.createIntent(mContext, url, analyticsParams, title),
        )
    }

    fun openAppDetail(
        mContext: Context,
        appInfoBean: AppInfoBean,
        screenType: String,
    ) = startActivity(mContext, AppDetailActivity.createIntent(mContext, appInfoBean, screenType))

    fun openPictureBrowser(
        mContext: Context,
        pictureBeanList: ArrayList<PictureBean>,
        selectIndex: Int,
    ) {
        // The builder collects the picture list and the selected index, and build() produces the
        // single config that createIntent receives.
        PictureSelectConfigBean.Builder()
            .apply {
                withPictureBeanList(pictureBeanList)
                withSelectIndex(selectIndex)
            }
            .build()
            .let {
                startActivity(mContext, PictureBrowseActivity.createIntent(mContext, it))
            }
    }

    fun openAppRecommend(
        mContext: Context,
        appInfoBean: AppInfoBean,
        recommendType: RecommendType,
    ) = startActivity(mContext, AppRecommendActivity.createIntent(mContext, appInfoBean, recommendType))
}
