/*
 * Writes text to files and copies streams into files, reporting failures by printing stack traces
 * instead of throwing. writeText is writeLines with a single string and no line breaks, and
 * writeLines replaces the file's contents in one pass. copyStream reads the input in chunks,
 * reports the running byte total after each one and closes both streams. Its Boolean result tells
 * the caller whether the copy finished.
 */
package com.brilatia.discovery.utils.io

import androidx.annotation.WorkerThread
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.PrintWriter

object FileUtils {

    fun writeText(documentFile: File, contentStr: String) {
        writeLines(documentFile, false, contentStr)
    }

    /**
     * 把内容写入文件
     * @param documentFile 目标文件
     * @param withNewLine 每段内容后是否换行
     * @param contentArrays 内容
     */
    fun writeLines(
        documentFile: File, withNewLine: Boolean,
        vararg contentArrays: String
    ) {
        var writer: PrintWriter? = null
        try {
            // Opening the file truncates it, so an existing file is replaced, and with no content
            // strings it ends up empty.
            writer = PrintWriter(documentFile)
            for (contentStr in contentArrays) {
                if (withNewLine) {
                    writer.println(contentStr)
                } else {
                    writer.print(contentStr)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // 关闭流
            try {
                writer?.flush()
                writer?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Upper bound on bytes per read in copyStream; a read may return fewer, and progress fires
     * after every read.
     */
    private const val BUFFER_SIZE = 16384

    /**
     * @param progressListener 拷贝进度
     */
    @WorkerThread
    fun copyStream(
        newFile: File,
        inputStream: InputStream,
        progressListener: ProgressListener? = null
    ): Boolean {
        var resultCopy = false
        var outputStream: BufferedOutputStream? = null
        try {
            outputStream = BufferedOutputStream(FileOutputStream(newFile))
            var copiedBytes = 0L
            val buffer = ByteArray(BUFFER_SIZE)
            var len: Int
            while ((inputStream.read(buffer).also { len = it }) != -1) {
                outputStream.write(buffer, 0, len)
                copiedBytes += len
                // progress is the cumulative count, not the chunk size: 40000 bytes read in full
                // chunks reports 16384, 32768, then 40000.
                progressListener?.onProgress(copiedBytes)
            }
            // Closed here so that a failed final flush fails the copy; closing again below does
            // nothing.
            outputStream.close()
            resultCopy = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                outputStream?.close()
                // The input stream is closed here as well, so the caller should not reuse it after
                // the call.
                inputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // True only when the input was read to its end and the output closed without an exception.
        return resultCopy
    }

    /**
     * Invoked synchronously on the thread running copyStream, after each chunk has gone to the
     * buffered output.
     */
    fun interface ProgressListener {
        /**
         * 拷贝进度
         */
        fun onProgress(progress: Long)
    }


}
