/*
 * Sends a chosen delivery time slot for an order to the web service. On success it asks the screen
 * to close through finishActivity.
 */
package com.bravevo.ecom.activities.viewmodel

import com.bravevo.ecom.activities.base.BaseVM
import com.bravevo.ecom.utils.RxUtils

class TimeSlotVM : BaseVM() {

    fun updateOrderDeliveryTime(orderId: String?, currentTimeSlot: String?) {

        loadingHUD.value = true
        // Null arguments are sent as empty strings, so the request is always made.
        val d = RxUtils.androidDefaults(mBravevoWS.updateOrderDeliveryTime(orderId ?: "", currentTimeSlot ?: "")).subscribe(
            {
                checkForErrWarMes.value = it
                // Success closes the screen without clearing loadingHUD.
                finishActivity.value = true
            }, {
                loadingHUD.value = false
            }, {
                // Clears loadingHUD when the stream completes.
                loadingHUD.value = false
            }
        )
        addDisposable(d)
    }

}
