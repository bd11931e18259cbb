/*
 * Gives a Uri for a file. From Android 7.0 on it goes through FileProvider with a fixed authority,
 * which must match a declared provider whose paths cover the file. Earlier versions get a plain
 * file Uri.
 */
package com.brilatia.discovery.utils.io

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

object UriUtils {
    private val fileProviderAuthority by lazy { "com.brilatia.discovery.fileprovider" }
    fun getFileUri(mContext: Context, file: File): Uri {
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                mContext,
                fileProviderAuthority,
                file
            )
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }
}
