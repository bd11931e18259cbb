/*
 * Registers itself as the process-wide default handler for uncaught exceptions. On a crash it
 * writes a plain-text report and then ends the process. uncaughtException calls saveCrashReport,
 * which gets the time and top stack frame through buildCrashInfo and wraps them in a CrashReport.
 * It reads that report's app and device sections and lays out three labelled sections followed by
 * the full stack trace. The text replaces the contents of the crash log file from FileStorage, and
 * when no such file can be had nothing is written.
 */
package com.brilatia.discovery.utils.crash

import android.os.Process
import com.brilatia.discovery.utils.LocaleHelper
import com.brilatia.discovery.utils.bean.CrashReport
import com.brilatia.discovery.utils.bean.DeviceInfo
import com.brilatia.discovery.utils.formatter.DateFormatter
import com.brilatia.discovery.utils.io.FileStorage
import com.brilatia.discovery.utils.io.FileUtils
import java.util.Date

/**
 * The constructor is private, so install is the only way in; each call creates a new instance that
 * replaces whatever default handler was set before.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    /**
     * Registration is a side effect of construction, which is why install can discard the created
     * object: Thread keeps the reference.
     */
    init {
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this)
    }


    /**
     * Fills only the exception section; the time is taken at the moment of the call, and a null
     * message becomes an empty string.
     */
    private fun buildCrashInfo(e: Throwable): CrashReport {
        val exceptionInfo = CrashReport.ExceptionInfo()
        exceptionInfo.time = DateFormatter.formatDate(Date())
        exceptionInfo.message = e.message ?: ""
        exceptionInfo.typeInfo = e.javaClass.name
        // The stack may be empty; then the line, class, file and method fields keep their
        // defaults. A frame without a source file gives an empty file name.
        if (e.stackTrace.isNotEmpty()) {
            // Only the innermost frame, where this throwable was created, is recorded; for a
            // wrapping exception this is the wrapper's frame, not its cause's.
            val element = e.stackTrace[0]
            exceptionInfo.lineNumber = element.lineNumber
            exceptionInfo.className = element.className
            exceptionInfo.fileName = element.fileName ?: ""
            exceptionInfo.methodName = element.methodName
        }
        return CrashReport(exceptionInfo)
    }

    //存储崩溃信息
    private fun saveCrashReport(e: Throwable) {

        val crashReport = buildCrashInfo(e)

        val appInfo: CrashReport.AppInfo = crashReport.appInfo
        val deviceInfo: DeviceInfo = crashReport.deviceInfo
        val exceptionInfo: CrashReport.ExceptionInfo = crashReport.exceptionInfo

        // Each entry is a "Label:value" line built by string concatenation, so any null value
        // would print as the word null.
        val result = StringBuilder()

        result.append("-------------------App Info---------------------------")
        result.appendLine()
        result.append("ApplicationId:" + appInfo.packageName)
        result.appendLine()
        result.append("VersionCode:" + appInfo.versionCode)
        result.appendLine()
        result.append("VersionName:" + appInfo.versionName)
        result.appendLine()
        result.append("BuildType:" + appInfo.buildType)
        result.appendLine()
        result.append("Flavor:" + appInfo.channel)
        result.appendLine()

        result.append("-------------------Device Info---------------------------")
        result.appendLine()
        result.append("Board:" + deviceInfo.board)
        result.appendLine()
        result.append("BootLoader:" + deviceInfo.bootloader)
        result.appendLine()
        result.append("CodeName:" + deviceInfo.codename)
        result.appendLine()
        result.append("Display:" + deviceInfo.display)
        result.appendLine()
        result.append("Device:" + deviceInfo.device)
        result.appendLine()
        result.append("Hardware:" + deviceInfo.hardware)
        result.appendLine()
        result.append("Supported Abis:" + deviceInfo. supportedAbis )
        result.appendLine()
        result.append("Id:" + deviceInfo.buildId)
        result.appendLine()
        result.append("Incremental:" + deviceInfo.incremental)
        result.appendLine()
        result.append("Manufacturer:" + deviceInfo.manufacturer)
        result.appendLine()
        result.append("Model:" + deviceInfo.model)
        result.appendLine()
        result.append("Product:" + deviceInfo.product)
        result.appendLine()
        result.append("Radio:" + deviceInfo.radioVersion)
        result.appendLine()
        result.append("Release:" + deviceInfo.release)
        result.appendLine()
        result.append("SdkInt:" + deviceInfo.sdkInt)
        result.appendLine()
        result.append("Serial:" + deviceInfo.serial)
        result.appendLine()
        // Both locale tags are read from LocaleHelper at the time of the crash rather than from
        // DeviceInfo.
        result.append("SystemLocal:" + LocaleHelper.getSystemLanguageTag())
        result.appendLine()
        result.append("AppLocal:" + LocaleHelper.getCurrentLanguageTag())
        result.appendLine()

        result.append("-------------------Exception Info---------------------------")
        result.appendLine()
        result.append("Time:" + exceptionInfo.time)
        result.appendLine()
        result.append("ClassName:" + exceptionInfo.className)
        result.appendLine()
        result.append("FileName:" + exceptionInfo.fileName)
        result.appendLine()
        result.append("LineNumber:" + exceptionInfo.lineNumber)
        result.appendLine()
        result.append("Message:" + exceptionInfo.message)
        result.appendLine()
        result.append("MethodName:" + exceptionInfo.methodName)
        result.appendLine()
        result.append("TypeInfo:" + exceptionInfo.typeInfo)
        result.appendLine()
        // After the one-frame summary, the complete trace is appended, including any cause chain
        // that printStackTrace prints.
        result.append(ThrowableUtils.stackTraceToString(e))
        result.appendLine()

        val crashLogFile = FileStorage.getCrashLogFile()

        // Without a crash log file, for example when external storage is not mounted, the report
        // is dropped and nothing is thrown.
        crashLogFile?.let {
            FileUtils.writeText(it, result.toString())
        }
    }


    /**
     * t thread
     * e 出现的未捕获的错误
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        // The report is built and written synchronously on the crashing thread, so the file is
        // finished before the process is ended.
        saveCrashReport(e)
        Process.killProcess(Process.myPid())
        System.exit(1)
    }

    companion object {
        /**
         * Call early, before any crash that should be recorded; a later call swaps in a fresh
         * instance as the handler.
         */
        fun install() {
            CrashHandler()
        }
    }
}
