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
            // When no cached file exists, neither onNext nor onComplete is called, so the stream
            // emits nothing.
            if (StorageUtils.fileExists(file)) {
                val uri = Uri.parse(url)
                val path = uri.path
                if (path != null) {
                    val index = path.lastIndexOf('.')
                    // The suffix keeps the dot: path "/img/a.png" gives ".png".
                    val suffix = path.substring(index, path.length)
                    // For a cached file "abc" and suffix ".png" this gives "abc.png".
                    val fileName = file.name + suffix
                    val photoFile = File(FileStorage.getPhotoDir(), fileName)
                    val `is` = FileInputStream(file)
                    // A value is sent only when the copy reports success and the subscriber has
                    // not disposed.
                    if (FileUtils.copyStream(photoFile, `is`) && !emitter.isDisposed) {
                        emitter.onNext(photoFile)
                        emitter.onComplete()
                    }
                }
            }
        }
    }
}
