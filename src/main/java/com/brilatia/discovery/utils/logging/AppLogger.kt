/*
 * Sets up the Logger library once at startup through initLogger, adding a single adapter built
 * from a pretty format strategy, while log sends debug messages with a tag chosen per call.
 */
package com.brilatia.discovery.utils.logging

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

object AppLogger {

    private val TAG = AppLogger::class.java.simpleName

    /**
     * init logger
     */
    fun initLogger() {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(5)
                .tag(TAG)
                .build()

        Logger.addLogAdapter(FilteredLogAdapter(formatStrategy, formatStrategy))
    }

    fun log(tag: String, message: String, vararg obj: Any) {
        Logger.t(tag).d(message, *obj)
    }

    class FilteredLogAdapter internal constructor(formatStrategy: PrettyFormatStrategy, strategy: FormatStrategy) : AndroidLogAdapter(strategy) {
        /**
         * Returns false for every priority and tag, so this adapter writes none of the messages
         * that log passes to Logger.
         */
        override fun isLoggable(priority: Int, tag: String?): Boolean {
            return false
        }
    }
}
