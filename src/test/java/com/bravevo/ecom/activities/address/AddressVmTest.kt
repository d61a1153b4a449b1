package com.bravevo.ecom.activities.address

import com.bravevo.ecom.App
import com.bravevo.ecom.BackendTest
import com.bravevo.ecom.Constants
import com.bravevo.ecom.LoginHelper
import com.bravevo.ecom.db.EasySharedPref
import com.bravevo.ecom.db.model.requests.LoginRequest
import com.bravevo.ecom.network.NetComponent
import org.junit.Assert.assertEquals
import org.junit.Test

class AddressVmTest : BackendTest() {
    private val vm by lazy { AddressVm() }

    private fun AddressVm.answers(geoId: String?): List<Any?> {
        EasySharedPref.setShopIdAndName(null, null, geoId)
        getUserAddresses("s1")
        getAddresses("s1", "34-1")
        getShopId("34-2-1")
        shopExists()
        settle()
        return listOf(userAddress.value!!.map { it.id }, places.value!!.map { it.geoNameId }, shopId.value,
            shopExists.value, openErrorDialog.value, EasySharedPref.getShop())
    }

    @Test
    fun publishesTheBackendsAnswers() {
        val ws = App.netComponent.provideBravevoCoreWS()
        LoginHelper.login("ayse@example.com", "gizli123", ws.login(LoginRequest("ayse@example.com", "gizli123")).blockingFirst().data)
        // Geo id 34-3-1 maps to shop s3, which shopExists stores; getShopId separately publishes
        // s2 for 34-2-1.
        assertEquals(listOf(listOf("a1"), listOf("34-1-1", "34-1-2"), "s2", true, false, "s3"), vm.answers("34-3-1"))
        assertEquals("s3", Constants.CURRENT_SHOP_ID)
    }

    @Test
    fun failuresPublishEmptyAnswers() {
        Constants.CURRENT_SHOP_ID = null
        // Without a login, the user's addresses come back empty; with no stored geo id, shopExists
        // finds no shop.
        assertEquals(listOf(emptyList<String>(), listOf("34-1-1", "34-1-2"), "s2", false, false, ""), vm.answers(null))
        assertEquals(false, vm.answers("34-4-1")[3])
        vm.mBravevoWS = NetComponent(backend.baseUrl() + "yok/").provideBravevoCoreWS()
        assertEquals(listOf(emptyList<String>(), emptyList<String>(), "", false, true, ""), vm.answers("34-1-1"))
        assertEquals(null, Constants.CURRENT_SHOP_ID)
    }
}
