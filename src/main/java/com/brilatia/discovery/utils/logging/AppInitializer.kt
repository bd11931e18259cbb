package com.brilatia.discovery.utils.logging

import android.app.Application
import android.content.Context
import com.brilatia.discovery.utils.StartupInitializer
import com.brilatia.discovery.utils.crash.CrashHandler
import com.squareup.leakcanary.LeakCanary
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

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
        // An error RxJava can no longer deliver (one that arrives after a dispose) is printed and
        // dropped; any other still goes on to the thread's handler (the crash handler).
        RxJavaPlugins.setErrorHandler {
            it.printStackTrace()
            if (it !is UndeliverableException) Thread.currentThread().run { uncaughtExceptionHandler.uncaughtException(this, it) }
        }
        StartupInitializer.init(application)
        // The logger adapter is added last, after the crash handler and startup initializer.
        AppLogger.initLogger()
    }
}
