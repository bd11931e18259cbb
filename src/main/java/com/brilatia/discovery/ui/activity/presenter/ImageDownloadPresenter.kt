/*
 * Shares or saves an image after checking storage permission. Each public call runs the permission
 * check first. A true result starts the image download from ImageFileCache, and the downloaded
 * file goes to the view to be shared or saved. A false result or an error on the check shows the
 * permission-denied state. The download has its own inner subscriber, so a failed download shows a
 * share or save error rather than a permission message.
 */
package com.brilatia.discovery.ui.activity.presenter

import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.ui.activity.view.FileView
import com.brilatia.discovery.ui.base.BaseActivity
import com.brilatia.discovery.ui.base.RootViewHolder
import com.brilatia.discovery.utils.imagecache.ImageFileCache
import com.brilatia.discovery.utils.rx.ApiSubscriber
import com.brilatia.discovery.utils.rx.PermissionHelper
import com.brilatia.discovery.utils.rx.RxTransformers
import io.reactivex.Observable
import java.io.File

class ImageDownloadPresenter : RootViewHolder<FileView>() {

    fun shareImage(mActivity: BaseActivity, url: String) {
        rootView?.let { view ->
            checkStoragePermission(mActivity)
                .subscribe(ShareImageObserver(view, this, mActivity, url))
        }
    }

    fun saveImage(mActivity: BaseActivity, url: String) {
        rootView?.let { view ->
            checkStoragePermission(mActivity)
                .subscribe(SaveImageObserver(view, this, mActivity, url))
        }
    }

    fun checkStoragePermission(activity: BaseActivity): Observable<Boolean> {
        // Observable.just takes a ready value, so the permission is checked at once on the calling
        // thread when this method runs, not on the scheduler applied afterwards. The stream then
        // emits that one Boolean.
        return Observable.just(PermissionHelper.hasStoragePermissions(activity))
            .compose(RxTransformers.applyIoSchedulers<Boolean>())
            .compose(RxTransformers.bindDestroy(activity))
            .compose(RxTransformers.handleErrors(activity))
    }

    /**
     * Drops the view; later share and save calls do nothing.
     */
    override fun release() {
        detachView()
    }

    /**
     * The two observers below are the only callers, and each subscribes to this only after the
     * permission check emits true.
     */
    private fun downloadImage(activity: BaseActivity, url: String): Observable<File> {
        return ImageFileCache.loadImageFile(activity, url)
            .compose(RxTransformers.bindDestroy(activity))
            .compose(RxTransformers.applyIoSchedulers())
            .compose(RxTransformers.handleErrors(activity))
    }

    private class SaveImageObserver(
        private val view: FileView,
        private val presenter: ImageDownloadPresenter,
        private val activity: BaseActivity,
        private val url: String
    ) : ApiSubscriber<Boolean>() {
        /**
         * The downloaded File goes to showSavedFile. Without the permission, no download starts
         * and showPermissionDenied is called.
         */
        override fun handleData(t: Boolean) {
            if (t) {
                presenter.downloadImage(activity, url).subscribe(object : ApiSubscriber<File>() {
                    override fun handleData(t: File) {
                        view.showSavedFile(t)
                    }

                    override fun handleApiError(apiException: ApiException) {
                        // A failed download reports a save error, which is separate from the
                        // permission-denied state.
                        view.showSaveError()
                    }
                })
            } else {
                view.showPermissionDenied()
            }
        }

        /**
         * An error on the permission stream itself is treated the same as a refusal.
         */
        override fun handleApiError(apiException: ApiException) {
            view.showPermissionDenied()
        }
    }

    /**
     * Holds the presenter so it can call the private downloadImage once the permission check
     * emits.
     */
    private class ShareImageObserver(
        private val view: FileView,
        private val presenter: ImageDownloadPresenter,
        private val activity: BaseActivity,
        private val url: String
    ) : ApiSubscriber<Boolean>() {
        /**
         * The downloaded File goes to shareFile, and a failed download shows an error. Without the
         * permission, showPermissionDenied is called.
         */
        override fun handleData(t: Boolean) {
            if (t) {
                presenter.downloadImage(activity, url).subscribe(object : ApiSubscriber<File>() {
                    override fun handleData(t: File) {
                        view.shareFile(t)
                    }

                    override fun handleApiError(apiException: ApiException) {
                        view.showShareError()
                    }
                })
            } else {
                view.showPermissionDenied()
            }
        }

        override fun handleApiError(apiException: ApiException) {
            view.showPermissionDenied()
        }
    }
}
