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
        return getCrashDir()?.let { File(it, "crash_log.txt") }
    }

    fun getCrashDir(): File? {
        return getSubDir("crash")
    }

    fun getPhotoDir(): File? {
        return getSubDir("photo")
    }
    /**
     * Creates the subfolder if missing; returns null without a root folder, or when the subfolder
     * still does not exist afterwards.
     */
    private fun getSubDir(dirName: String): File? {
        return getRootDir()?.let { StorageUtils.ensureDirectory(File(it, dirName)) }
    }


    private fun getRootFolderName(): String {
        return "APKPure-discovery"
    }
}
