/*
 * Adapts Glide's drawable request callbacks to two abstract hooks for subclasses, posting each
 * hook onto the main thread through one lazily made Handler so the hooks can touch views whatever
 * thread Glide reports on.
 */
package com.brilatia.discovery.model.net.gilde.lister

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

abstract class ImageLoadStateListener : RequestListener<Drawable> {

    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    @MainThread
    protected abstract fun onImageReady(drawable: Drawable)

    @MainThread
    protected abstract fun onImageLoadFailed()

    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        handler.post { onImageLoadFailed() }
        // Returning false leaves the event unhandled, so Glide still passes the failure or the
        // drawable on to its Target after this listener.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        handler.post { onImageReady(resource) }
        return false
    }
}
