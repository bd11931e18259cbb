package com.brilatia.discovery.utils.imagecache

import android.content.Context
import android.net.Uri
import androidx.annotation.WorkerThread
import com.brilatia.discovery.model.net.gilde.ImageLoader
import com.brilatia.discovery.utils.io.FileStorage
import com.brilatia.discovery.utils.io.FileUtils
import com.brilatia.discovery.utils.io.StorageUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * 加载图片文件的工具
 * @see [File]
 */
object ImageFileCache {

    /**
     * copy cache file to another place
     * @param mContext context
     * @param imageUrl image url
     * @return  [File]
     */
    @WorkerThread
    fun loadImageFile(mContext: Context, imageUrl: String): Observable<File> {
        // Nothing runs until subscription; the copy then happens on whichever scheduler the
        // subscriber picks.
        return Observable.create(ImageCacheSubscriber(mContext, imageUrl))
    }

    private class ImageCacheSubscriber(private val context: Context,
                                       private val url: String) : ObservableOnSubscribe<File> {
        override fun subscribe(emitter: ObservableEmitter<File>) {
            val file = ImageLoader.ImageLoaderBuilder.getCacheFile(context, url)
            val photoDir = FileStorage.getPhotoDir()
            // Without a cached file or a photo folder, or when the copy fails, the stream ends
            // with an error.
            if (StorageUtils.fileExists(file) && photoDir != null) {
                val uri = Uri.parse(url)
                val path = uri.path
                if (path != null) {
                    // Only a dot in the last path segment starts a suffix.
                    val index = path.lastIndexOf('.').takeIf { it > path.lastIndexOf('/') } ?: path.length
                    // The suffix keeps the dot: path "/img/a.png" gives ".png", "/img/a" gives "".
                    val suffix = path.substring(index, path.length)
                    // For a cached file "abc" and suffix ".png" this gives "abc.png".
                    val fileName = file.name + suffix
                    val photoFile = File(photoDir, fileName)
                    val inputStream = FileInputStream(file)
                    // A value is sent only when the copy reports success and the subscriber has
                    // not disposed.
                    if (FileUtils.copyStream(photoFile, inputStream) && !emitter.isDisposed) {
                        emitter.onNext(photoFile)
                        emitter.onComplete()
                        return
                    }
                }
            }
            emitter.tryOnError(IOException("The picture could not be stored: " + url))
        }
    }
}
