/*
 * Shows one picture in the browser by inflating a page with a zoomable PhotoView inside a
 * FingerFrameLayout. It starts loading the original image as soon as it is constructed and
 * switches the progress and error views according to the load result. Clicks on the picture go to
 * whatever OnBrowseImageClickListener is set at click time, and zoom changes are reported to the
 * finger layout.
 */
package com.brilatia.discovery.ui.activity.misc

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.gilde.ImageLoader
import com.brilatia.discovery.model.net.gilde.lister.ImageLoadStateListener
import com.brilatia.discovery.ui.activity.PictureBrowseActivity
import com.brilatia.discovery.ui.bean.PictureBean
import com.brilatia.discovery.ui.widget.layout.FingerFrameLayout
import com.github.chrisbanes.photoview.PhotoView

class PictureBrowseItem(
        private val mActivity: FragmentActivity,
        private val pictureBean: PictureBean) : BrowseImageImpl {

    /**
     * Property initializers run in declaration order before init, so the child views and the null
     * clickCallback are ready before init attaches listeners and starts loading.
     */
    val rootView: View = View.inflate(mActivity, R.layout.item_browse_normal_image, null)
    private val fingerLayout = rootView.findViewById<FingerFrameLayout>(R.id.finger_ffl)
    private val picturePV = rootView.findViewById<PhotoView>(R.id.picture_pv)
    private val loadingProgress = rootView.findViewById<ContentLoadingProgressBar>(R.id.loading_progress)
    private val errorImageView = rootView.findViewById<ImageView>(R.id.error_image_view)

    private var clickCallback: OnBrowseImageClickListener? = null

    fun setClickCallback(onClickBrowseImageCallback: OnBrowseImageClickListener) {
        clickCallback = onClickBrowseImageCallback
    }

    init {
        // The lambda reads clickCallback when the click happens, so a callback set after
        // construction, as the pager adapter does, still takes effect.
        picturePV.setOnClickListener { v -> clickCallback?.onClick(v) }

        // Passes true only while the scale is within 0.001 of 1.0; for example, 1.0005 gives true
        // and 1.5 gives false.
        picturePV.setOnScaleChangeListener { scaleFactor, _, _ ->
            fingerLayout.setFinger(Math.abs(scaleFactor - 1.0f) < 0.001f)
        }
        fingerLayout.setUpdateAlpha(false)
        // Alpha changes reach the activity only when it is a PictureBrowseActivity, which
        // implements FingerFrameLayout.OnAlphaChangeListener.
        if(mActivity is PictureBrowseActivity){
            fingerLayout.setOnAlphaChangeListener(mActivity)
        }
        loadImage(false)
    }

    private fun loadImage(needDontAnim: Boolean) {
        val options = ImageLoader.defaultRequestOptions(R.color.transparent)
        val loaderBuilder = ImageLoader.ImageLoaderBuilder(mActivity, pictureBean.originalUrl).apply {
            options(options)
            if (needDontAnim) {
                dontAnimate()
            }
            // TextUtils.isEmpty is true for null, so the non-null assertion below is reached only
            // with a non-empty thumbnail URL.
            if (!TextUtils.isEmpty(pictureBean.thumbnailUrl)) {
                val thumbBuilder = ImageLoader.ImageLoaderBuilder(mActivity, pictureBean.thumbnailUrl!!)
                thumbnail(thumbBuilder.build())
            }
            listener(object : ImageLoadStateListener() {
                override fun onImageReady(resource: Drawable) {
                    loadingProgress.visibility = View.GONE
                    errorImageView.visibility = View.GONE
                }

                override fun onImageLoadFailed() {
                    loadingProgress.visibility = View.GONE
                    errorImageView.visibility = View.VISIBLE
                }

            })
        }
        loaderBuilder.into(picturePV)
    }

}
