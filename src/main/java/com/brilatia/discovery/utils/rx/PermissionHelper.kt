package com.brilatia.discovery.utils.rx

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.CheckResult
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

/**
 * 关于权限的工具类
 */
object PermissionHelper {

    private fun getRxPermissions(activity: FragmentActivity): RxPermissions {
        // A new RxPermissions is built for every request.
        return RxPermissions(activity)
    }

    /**
     * is grant permission?
     * @param mContext    Context
     * @param permission 权限字符串
     * @return 是否已授权
     */
    @CheckResult
    fun isGranted(mContext: Context, permission: String): Boolean {
        // Any result other than PERMISSION_GRANTED counts as not granted.
        return androidx.core.content.ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * request permissions
     * @param activity FragmentActivity
     * @param permissions permissions
     * @return result
     */
    @CheckResult
    fun requestPermissions(activity: FragmentActivity, vararg permissions: String): Observable<Permission> {
        // requestEach emits one Permission per requested name, not one combined result.
        return getRxPermissions(activity).requestEach(*permissions)
    }

    /**
     * request read & write permissions
     * @param activity FragmentActivity
     * @return result
     */
    @CheckResult
    fun requestStoragePermissions(activity: FragmentActivity): Observable<Permission> {
        // Both storage permissions are requested, so the observable emits two results.
        return requestPermissions(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * check read & write permissions
     * @param mContext Context
     * @return true grant , false no grant
     */
    @CheckResult
    fun hasStoragePermissions(mContext: Context): Boolean {
        // This is true only when both are granted. If write is denied, read is not checked.
        return isGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && isGranted(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

}
