package com.solrirel.aclass.common.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Each channel is keyed by its name plus the reified type T, so post and observe must use the same
 * type for one name. Plain observers follow the owner's lifecycle; the Forever variants stay
 * registered with no lifecycle. Sticky variants also receive the latest value posted before
 * subscribing.
 */
object Bus {

    /*
     * Post a event
     *
     * @param channel
     * @param value
     */
    inline fun <reified T> post(channel: String, value: T) = LiveEventBus.get(channel, T::class.java)
            .post(value)

    /*
     * Observe channel changed in your view
     *
     * @param channel
     * @param owner
     * @param observer
     */
    inline fun <reified T> observe(channel: String, owner: LifecycleOwner, observer: Observer<T>) = LiveEventBus.get(
            channel, T::class.java
    )
            .observe(owner, observer)

    /*
     * Observe channel changed forever
     *
     * @param channel
     * @param observer
     */
    inline fun <reified T> observeForever(channel: String, observer: Observer<T>) = LiveEventBus.get(
            channel, T::class.java
    )
            .observeForever(observer)

    /*
     * Observe sticky channel changed in your view
     *
     * @param channel
     * @param owner
     * @param observer
     */
    inline fun <reified T> observeSticky(channel: String, owner: LifecycleOwner, observer: Observer<T>) = LiveEventBus.get(
            channel, T::class.java
    )
            .observeSticky(owner, observer)

    /*
     * Observe sticky channel changed forever
     *
     * @param channel
     * @param observer
     */
    inline fun <reified T> observeStickyForever(channel: String, observer: Observer<T>) = LiveEventBus.get(
            channel, T::class.java
    )
            .observeStickyForever(observer)
}
