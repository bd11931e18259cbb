/*
 * Holds the data for a crash report: exception details plus device and app facts captured when the
 * report is created.
 */
package com.brilatia.discovery.utils.bean

class CrashReport(var exceptionInfo: ExceptionInfo) {
    val deviceInfo = DeviceInfo()

    val appInfo = AppInfo()

    /**
     * Every field has a default, so an instance can be built empty and filled in later.
     */
    class ExceptionInfo(var lineNumber: Int = 0,
                        var time: String = "",
                        var className: String = "",
                        var fileName: String = "",
                        var methodName: String = "",
                        var typeInfo: String = "",
                        var message: String = "")

    class AppInfo {
        val packageName = "com.brilatia.discovery"
        val buildType = "release"
        val channel = "default"
        val versionCode = 1
        val versionName = "1.0"
    }
}
