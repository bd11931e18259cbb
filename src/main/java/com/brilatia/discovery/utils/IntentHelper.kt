/*
 * Launches common outward intents: opening a link, opening an app's store page, sharing text or
 * files through a chooser, and asking the media scanner to index a file. The link and store
 * openers catch launch failures and either toast or fall back. The share helpers build intents
 * with ShareCompat and hand them to the system chooser. Image sharing first turns each file into a
 * Uri through UriUtils, then passes the set to the private stream-sharing method.
 */
package com.brilatia.discovery.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.ShareCompat
import com.brilatia.discovery.R
import com.brilatia.discovery.utils.bean.ShareType
import com.brilatia.discovery.utils.io.StorageUtils
import com.brilatia.discovery.utils.io.UriUtils
import com.brilatia.discovery.utils.totast.ToastUtils
import java.io.File

object IntentHelper {

    fun openLink(mContext: Context, targetUrl: String) {
        // Any exception from building or starting the VIEW intent, such as no app handling the
        // scheme, is shown as a toast instead of propagating.
        try {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(targetUrl)
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show(mContext, R.string.error_open_link)
        }
    }

    fun openMarket(context: Context, appPackageName: String) {
        // The store app is tried first; if it is not installed, the ActivityNotFoundException
        // leads to the web page for the same package. NEW_TASK allows launching from a
        // non-Activity context.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")).apply {
                setPackage("com.android.vending")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }

    fun shareText(activity: Activity, extraText: String) {
        ShareCompat.IntentBuilder.from(activity).run {
            setType(ShareType.Text.mimeType)
            setText(extraText)
            setChooserTitle(activity.getString(R.string.share))
            startChooser()
        }
    }

    fun broadcastMediaScan(mContext: Context, uri: Uri) {
        mContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
    }

    fun scanFile(mContext: Context, file: File) {
        // Nothing is broadcast for a file that StorageUtils reports as missing.
        if (StorageUtils.fileExists(file)) {
            val uri = Uri.fromFile(file)
            broadcastMediaScan(mContext, uri)
        }
    }

    private fun shareUris(activity: Activity, shareType: ShareType, vararg uris: Uri?) {
        ShareCompat.IntentBuilder.from(activity).run {
            setType(shareType.mimeType)
            setChooserTitle(activity.getString(R.string.action_share))
            // Null entries are dropped before being added as streams.
            for (uri in uris.filterNotNull()) {
                addStream(uri)
            }
            startChooser()
        }
    }

    fun shareImages(activity: Activity, vararg files: File) {
        val uris = files.map {
            UriUtils.getFileUri(activity, it)
        }
        shareUris(activity, ShareType.Image, *uris.toTypedArray())
    }
}
