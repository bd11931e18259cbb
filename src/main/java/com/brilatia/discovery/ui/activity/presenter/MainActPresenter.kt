/*
 * Handles two main-screen actions: asking for storage permissions, and a debug dialog for choosing
 * which IpConfig the app uses. The permission flow keeps its result in the permissionGranted
 * field. That field is reset on subscribe, set by any granted Permission, and read on completion
 * to decide whether to show a toast. Picking a different IpConfig stores it, resets ApiManager and
 * restarts the app.
 */
package com.brilatia.discovery.ui.activity.presenter

import android.content.Context
import app.discovery.core.data.network.remote.client.retrofit.ApiManager
import com.tbruyelle.rxpermissions2.Permission
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.prefs.AppConfigPreferences
import com.brilatia.discovery.ui.activity.view.ContentView
import com.brilatia.discovery.ui.base.BaseActivity
import com.brilatia.discovery.ui.base.RootViewHolder
import com.brilatia.discovery.ui.bean.IpConfig
import com.brilatia.discovery.utils.AppUtils
import com.brilatia.discovery.utils.rx.ApiSubscriber
import com.brilatia.discovery.utils.rx.PermissionHelper
import com.brilatia.discovery.utils.totast.Duration
import com.brilatia.discovery.utils.totast.ToastUtils
import io.reactivex.disposables.Disposable

class MainActPresenter : RootViewHolder<ContentView>() {

    private var permissionGranted: Boolean = false

    fun requestStoragePermission(mActivity: BaseActivity) {
        rootView?.let {
            PermissionHelper.requestStoragePermissions(mActivity)
                .subscribe(
                    object : ApiSubscriber<Permission>() {
                        override fun onSubscribe(d: Disposable) {
                            super.onSubscribe(d)
                            permissionGranted = false
                        }

                        override fun handleData(t: Permission) {
                            // The flag only ever turns on, so one granted Permission among several
                            // emitted is enough to skip the toast.
                            if (t.isGranted && !permissionGranted) {
                                permissionGranted = true
                            }
                        }

                        // Errors are ignored. RxJava ends a stream with either an error or a
                        // completion, not both, so a failed request shows no toast.
                        override fun handleApiError(apiException: ApiException) {}

                        override fun onComplete() {
                            super.onComplete()
                            if (!permissionGranted) {
                                ToastUtils.show(
                                    mActivity,
                                    mActivity.getString(R.string.read_write_permission_prompt),
                                    Duration.Long
                                )
                            }
                        }
                    }
                )
        }
    }

    fun showChangeIpDialog(mContext: Context) {
        rootView?.let {
            val ipList = mutableListOf<String>()
            val ipConfigList = mutableListOf<IpConfig>()
            val selectIpConfig = AppConfigPreferences.getInstance().ipConfig
            var checkIndex = 0
            // Both lists are filled in IpConfig.values() order, so a dialog index maps back to its
            // IpConfig. checkIndex stays 0 if no value equals the stored one. With three values
            // and the third one stored, it becomes 2.
            IpConfig.values().forEachIndexed { index, ipConfig ->
                if (ipConfig == selectIpConfig) checkIndex = index
                ipList.add(mContext.getString(ipConfig.ipValueRes))
                ipConfigList.add(ipConfig)
            }
            MaterialDialog(mContext)
                .title(R.string.ip_debug_title)
                .listItemsSingleChoice(items = ipList, initialSelection = checkIndex) { _, index, _ ->
                    val item = ipConfigList[index]
                    // Picking the config that is already stored changes nothing. Otherwise the
                    // choice is saved before ApiManager is reset and the app restarts.
                    if (item != selectIpConfig) {
                        AppConfigPreferences.getInstance().ipConfig = item
                        ApiManager.reset()
                        AppUtils.restartApp(mContext)
                    }
                }
                .show()
        }
    }
}
