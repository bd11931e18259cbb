/*
 * Checks whether external storage is mounted and makes directories exist on demand.
 * ensureDirectory creates missing parent folders and returns the file only if it exists
 * afterwards, so null means either null input or failed creation.
 */
package com.brilatia.discovery.utils.io

import android.os.Environment
import java.io.File

object StorageUtils {
    fun isExternalStorageMounted(): Boolean {
        val state = Environment.getExternalStorageState()
        return state == Environment.MEDIA_MOUNTED
    }

    fun fileExists(file: File?): Boolean {
        return file != null && file.exists()
    }

    fun ensureDirectory(file: File?): File? {
        if (file == null) {
            return null
        } else {
            if (!fileExists(file)) {
                file.mkdirs()
            }

            return if (!fileExists(file)) null else file
        }
    }

}
