/*
 * Checks both outcomes of TimeSlotVM's delivery-time update. Against the backend, a signed-in
 * user's slot is stored and finishActivity becomes true. With a failing web service, the loading
 * HUD is hidden and finishActivity stays unset.
 */
package com.bravevo.ecom.activities.viewmodel

import com.bravevo.ecom.App
import com.bravevo.ecom.BackendTest
import com.bravevo.ecom.activities.order.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TimeSlotVMTest : BackendTest() {
    @Test
    fun updateOrderDeliveryTimeStoresSlotAndFinishes() {
        signIn()
        val vm = TimeSlotVM().apply { updateOrderDeliveryTime("o2", "14:00 - 16:00") }
        settle()
        assertEquals(true, vm.finishActivity.value)
        // Reads the order back through the app's web service, so the assertion covers the saved
        // slot and not only the view model's state.
        assertEquals("14:00 - 16:00", App.netComponent.provideBravevoCoreWS().getOrderDetails("o2").blockingFirst().data.deliveryAt)
    }

    @Test
    fun failureHidesHudAndStays() {
        val vm = TimeSlotVM().apply { mBravevoWS = deadWS(); updateOrderDeliveryTime("o2", "14:00 - 16:00") }
        settle()
        assertEquals(false, vm.loadingHUD.value)
        assertNull(vm.finishActivity.value)
    }
}
