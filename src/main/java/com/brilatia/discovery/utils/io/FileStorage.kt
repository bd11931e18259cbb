package com.brilatia.discovery.utils.io

import android.os.Environment
import java.io.File

object FileStorage {
    /**
     * Null when external storage is not mounted or the folder cannot be created.
     */
    private fun getRootDir(): File? {
        return if (!StorageUtils.isExternalStorageMounted()) {
            null
        } else {
            StorageUtils.ensureDirectory(
                File(
                    Environment.getExternalStorageDirectory(),
                    getRootFolderName()
                )
            )
        }
    }


    fun getCrashLogFile(): File? {
        return File(getCrashDir(), "crash_log.txt")
    }

    fun getCrashDir(): File? {
        return getSubDir("crash")
    }

    fun getPhotoDir(): File? {
        return getSubDir("photo")
    }
    /**
     * Creates the subfolder if missing; returns null when it still does not exist afterwards.
     */
    private fun getSubDir(dirName: String): File? {
        return StorageUtils.ensureDirectory(File(getRootDir(), dirName))
    }


    private fun getRootFolderName(): String {
        return "APKPure-discovery"
    }
}
