package app.shared.common.bus.event.util

import org.greenrobot.eventbus.EventBus

object EventBusUtils {

    /**
     * Registering twice is skipped, so a subscriber can call this from more than one place.
     */
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }
}
