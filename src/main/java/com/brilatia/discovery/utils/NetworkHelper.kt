/*
 * Reports whether a Wi-Fi network is both available and connected, using the application context's
 * ConnectivityManager; a missing service or absent Wi-Fi info counts as not connected.
 */
package com.brilatia.discovery.utils

import android.content.Context
import android.net.ConnectivityManager
import com.brilatia.discovery.app.App

object NetworkHelper {
    fun isWifiConnected(): Boolean {
        val cm = App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val mWiFiNetworkInfo = cm?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        return mWiFiNetworkInfo != null && mWiFiNetworkInfo.isAvailable && mWiFiNetworkInfo.isConnected
    }
}
