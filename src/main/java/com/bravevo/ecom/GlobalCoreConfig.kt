/*
 * Singleton holding the shop's settings as a string map. updateNow asks the service and replaces
 * the map only on a successful answer, logging failures, so readers see the empty map until then.
 */
package com.bravevo.ecom

import com.bravevo.ecom.utils.RxUtils
import timber.log.Timber

/** The shop's settings as the web service gives them (serviceFee, freeShippingLimit). */
class GlobalCoreConfig private constructor() {
    var config: Map<String, String> = emptyMap()
        private set

    fun updateNow() {
        RxUtils.androidDefaults(App.netComponent.provideBravevoCoreWS().getCoreConfig())
            .subscribe({ if (it.isSuccess) config = it.data }, { Timber.e(it) })
    }

    companion object {
        private val instance = GlobalCoreConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
