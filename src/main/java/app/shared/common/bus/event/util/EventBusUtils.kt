/*
 * Registers and unregisters subscribers on EventBus's default instance, the one bus both helpers
 * share.
 */
package app.shared.common.bus.event.util

import org.greenrobot.eventbus.EventBus

object EventBusUtils {

    fun register(subscriber: Any) {
        EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }
}
