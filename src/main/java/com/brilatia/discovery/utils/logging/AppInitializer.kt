package com.brilatia.discovery.utils.logging

import android.app.Application
import android.content.Context
import com.brilatia.discovery.utils.StartupInitializer
import com.brilatia.discovery.utils.crash.CrashHandler
import com.squareup.leakcanary.LeakCanary

/**
 * 项目启动初始化
 *
 * 使用请将初始化逻辑放到此类
 */
object AppInitializer {
    /**
     * 初始化
     * @param application app
     */
    fun init(application: Application) {
        if (!LeakCanary.isInAnalyzerProcess(application as Context)) {
            LeakCanary.install(application)
        }
        CrashHandler.install()
        StartupInitializer.init(application)
        // The logger adapter is added last, after the crash handler and startup initializer.
        AppLogger.initLogger()
    }
}
