package com.bravevo.ecom.utils.eventbus

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/** Posts on the default bus; a failing subscriber or bus is logged, never thrown to the poster. */
object EventBusUtils {
    /**
     * Only Exceptions are caught; Errors still reach the poster.
     */
    fun safePost(event: Any) = try {
        EventBus.getDefault().post(event)
    } catch (e: Exception) {
        Timber.e(e)
    }

    /**
     * The event stays on the bus, reaching later subscribers too, until removed.
     */
    fun safePostStikcy(event: Any) = try {
        EventBus.getDefault().postSticky(event)
    } catch (e: Exception) {
        Timber.e(e)
    }
}
