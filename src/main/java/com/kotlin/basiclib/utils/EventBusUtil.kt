/*
 * Thin wrapper over the default EventBus instance.
 */
package com.kotlin.basiclib.utils

import org.greenrobot.eventbus.EventBus

object EventBusUtil {
    fun register(subscriber: Any) {
        // The check avoids the exception EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)

    fun post(event: Any) = EventBus.getDefault().post(event)
}
