package com.brilatia.discovery.model.net.gilde

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.WorkerThread
import com.brilatia.discovery.model.net.gilde.lister.ImageLoadStateListener
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.manager.RequestManagerRetriever
import com.bumptech.glide.request.RequestOptions
import java.io.File

/**
 * Loads images through DiscoveryRequestManager, so every request is a DiscoveryRequestBuilder with
 * DiscoveryRequestOptions.
 */
object ImageLoader {

    /**
     * Glide's generated module supplies Glide's own request managers, so this retriever makes the
     * DiscoveryRequestManagers, tied to the lifecycle of the context's activity (or the
     * application's, off the main thread).
     */
    private val requestManagerRetriever = RequestManagerRetriever { glide, lifecycle, treeNode, context ->
        DiscoveryRequestManager(glide, lifecycle, treeNode, context)
    }

    private fun requestManager(context: Context): DiscoveryRequestManager {
        return requestManagerRetriever.get(context) as DiscoveryRequestManager
    }

    /**
     * Request options showing [placeholder] until the image is ready.
     */
    fun defaultRequestOptions(@DrawableRes placeholder: Int): DiscoveryRequestOptions {
        return DiscoveryRequestOptions().placeholder(placeholder)
    }

    fun pauseRequests(context: Context) {
        requestManager(context).pauseRequests()
    }

    fun resumeRequests(context: Context) {
        requestManager(context).resumeRequests()
    }

    /**
     * Collects the settings of one image load; [prepare] (or [build]/[into] when not yet prepared)
     * makes the request from them.
     */
    class ImageLoaderBuilder(private val context: Context, private val model: Any) {

        private var options: RequestOptions? = null
        private var noCache = false
        private var dontAnimate = false
        private var thumbnail: RequestBuilder<Drawable>? = null
        private var listener: ImageLoadStateListener? = null
        private var request: DiscoveryRequestBuilder<Drawable>? = null

        fun options(options: RequestOptions) = apply {
            this.options = options
        }

        /**
         * Neither the memory cache nor the disk cache keeps this image.
         */
        fun noCache() = apply {
            noCache = true
        }

        fun dontAnimate() = apply {
            dontAnimate = true
        }

        fun thumbnail(thumbnail: RequestBuilder<Drawable>) = apply {
            this.thumbnail = thumbnail
        }

        fun listener(listener: ImageLoadStateListener) = apply {
            this.listener = listener
        }

        fun prepare() = apply {
            var builder = requestManager(context).load(model)
            options?.let { builder = builder.apply(it) }
            if (noCache) {
                builder = builder.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            }
            if (dontAnimate) {
                builder = builder.dontAnimate()
            }
            thumbnail?.let { builder = builder.thumbnail(it) }
            listener?.let { builder = builder.listener(it) }
            request = builder
        }

        fun build(): DiscoveryRequestBuilder<Drawable> {
            return request ?: prepare().request!!
        }

        fun into(imageView: ImageView) {
            build().into(imageView)
        }

        companion object {

            /**
             * Downloads [url] (or finds it in Glide's disk cache) and returns Glide's cached file.
             * Blocks, so it must not run on the main thread.
             */
            @WorkerThread
            fun getCacheFile(context: Context, url: String): File {
                return requestManager(context).downloadOnly().load(url).submit().get()
            }
        }
    }
}
