/*
 * Tests OrderSummaryVM.getUserOrders against the backend after sign-in, then against an
 * unreachable web service. Both cases end with the loading HUD off.
 */
package com.bravevo.ecom.activities.viewmodel

import com.bravevo.ecom.BackendTest
import com.bravevo.ecom.activities.order.signIn
import com.bravevo.ecom.network.NetComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * A web service aimed at a loopback port that the tests expect to refuse connections, so every
 * call fails; PromotionsVMTest uses it too.
 */
fun deadWS() = NetComponent("http://127.0.0.1:1/").provideBravevoCoreWS()

class OrderSummaryVMTest : BackendTest() {
    @Test
    fun getUserOrdersPublishesUsersOrders() {
        signIn()
        val vm = OrderSummaryVM().apply { getUserOrders() }
        settle()
        // The seeded user's two orders arrive in server order.
        assertEquals(listOf("SP-1001", "SP-1002"), vm.fetchedOrderList.value!!.map { it.referenceNo })
        assertEquals(false, vm.loadingHUD.value)
    }

    @Test
    fun getUserOrdersPublishesNullOnFailure() {
        // The list is pre-filled with an empty list, so the null afterwards shows that the failure
        // overwrote it. mBravevoWS is swapped before the call is made.
        val vm = OrderSummaryVM().apply { fetchedOrderList.value = emptyList(); mBravevoWS = deadWS(); getUserOrders() }
        settle()
        assertNull(vm.fetchedOrderList.value)
        assertEquals(false, vm.loadingHUD.value)
    }
}
