/*
 * Sends Firebase Analytics events and screen views for app detail, web view and search actions.
 * Each public event method builds a map of string parameters and passes it to logEvent, which
 * copies it into a Bundle and sends it under a fixed event name. The screen methods call
 * setCurrentScreen directly. The analytics instance is created on first use from the application
 * object.
 */
package com.brilatia.discovery.ui.firebase

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.brilatia.discovery.app.App
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseUtils {
    /**
     * Resolved from App.getInstance() on the first call and reused for every later call.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(App.getInstance())
    }

    private fun logEvent(event: String, map: Map<String, String>) {
        // Any exception while building or sending the event is printed and swallowed, so analytics
        // failures are not thrown to the caller.
        try {
            val bundle = Bundle()
            map.forEach { item ->
                bundle.putString(item.key, item.value);
            }
            firebaseAnalytics.logEvent(event, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 浏览应用详情中的中大图回调
     */
    fun logScreenshotClick(appInfoBean: AppInfoBean, screenType: String) {
        logEvent("click_BigPicture_AppDetailInfo", mapOf(
                "packageName" to appInfoBean.packageName,
                "name" to appInfoBean.name,
                "screenType" to screenType))
    }

    /**
     * 浏览到google paly
     */
    fun logGooglePlayClick(appInfoBean: AppInfoBean, screenType: String) {
        logEvent("click_google_play_bt", mapOf(
                "packageName" to appInfoBean.packageName,
                "name" to appInfoBean.name,
                "screenType" to screenType))
    }

    /**
     * 进入应用详情页面
     */
    fun logAppInfo(appInfoBean: AppInfoBean, screenType: String) {
        logEvent("browse_AppDetailInfo", mapOf(
                "packageName" to appInfoBean.packageName,
                "name" to appInfoBean.name,
                "screen_type" to screenType))
    }

    /**
     * 页面统计
     */
    fun logActivityScreen(mActivity: Activity, screenName: String, screenClass: String?) {
        firebaseAnalytics.setCurrentScreen(mActivity, screenName, screenClass)
    }

    /**
     * Does nothing when the fragment is not attached to an activity, since setCurrentScreen needs
     * one.
     */
    fun logFragmentScreen(fragment: Fragment, screenName: String, className: String) {
        val activity = fragment.activity
        if (activity != null) {
            firebaseAnalytics.setCurrentScreen(activity, screenName, className)
        }
    }

    /**
     * 点击事件统计
     */
    private fun logClick(map: Map<String, String>) {
        logEvent("click", map)
    }

    /**
     * 浏览webView
     */
    fun logBrowseWebView(webUrl: String, screenType: String) {
        logEvent("browse_web_view", mapOf(
                "url" to webUrl,
                "screen_type" to screenType))
    }

    /**
     * 搜索
     */
    fun logSearch(searchStr: String) {
        // Search terms are sent as the generic click event, with the typed text under the key
        // value.
        logClick(mapOf("value" to searchStr))
    }
}
