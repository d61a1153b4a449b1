/*
 * Fetches user addresses, places and shop ids from the web service and publishes each result into
 * LiveData that a screen observes. Every subscription is handed to addDisposable, and each
 * successful response is passed to checkForErrWarMes before its data is unpacked. When a request
 * fails, the list fetches publish an empty list and getShopId publishes an empty string, so
 * observers still get a value.
 */
package com.bravevo.ecom.activities.address

import androidx.lifecycle.MutableLiveData

import com.bravevo.ecom.Constants
import com.bravevo.ecom.activities.base.BaseVM
import com.bravevo.ecom.db.EasySharedPref
import com.bravevo.ecom.db.model.core.CAddress
import com.bravevo.ecom.db.model.core.CPlace
import com.bravevo.ecom.db.model.responses.RestResult
import com.bravevo.ecom.utils.RxUtils

class AddressVm : BaseVM() {

    val places = MutableLiveData<List<CPlace>>()
    val shopId = MutableLiveData<String>()
    val shopExists = MutableLiveData<Boolean>()
    val userAddress = MutableLiveData<List<CAddress>>()
    val openErrorDialog = MutableLiveData<Boolean>()

    fun getUserAddresses(shopId: String = ""){
        addDisposable(RxUtils.androidDefaults(mBravevoWS.getUserAddresses(shopId))
            .subscribe({
                checkForErrWarMes.value = it
                userAddress.value = it.data ?: emptyList()
            },{ userAddress.value = emptyList()}))
    }

    fun getAddresses(shopId: String ="", geoId: String = "") {
        addDisposable(RxUtils.androidDefaults(mBravevoWS.getClientAddresses(shopId, geoId))
            .subscribe({
                checkForErrWarMes.value = it
                places.value = it.data ?: emptyList()
            },{places.value = emptyList()}))
    }

    fun getShopId(geoId: String) {
        addDisposable(
            RxUtils.androidDefaults(mBravevoWS.getShopId(geoId))
                .subscribe({
                    checkForErrWarMes.value = it
                    shopId.value = it.data ?: ""
                }, { shopId.value = ""})
        )
    }

    /**
     * Looks up the shop for the stored geo id. openErrorDialog becomes true only when the request
     * fails, so a missing geo id or a blank shop id both report false with no error dialog.
     */
    fun shopExists() {
        val geoId = EasySharedPref.getGeoId()
        if (geoId.isNullOrEmpty()) {
            shopExists.value = false
            openErrorDialog.value = false
            return
        }
        addDisposable(RxUtils.androidDefaults(mBravevoWS.getShopId(geoId))
            .subscribe({
                checkForErrWarMes.value = it
                shopExists.value = !it.data.isNullOrBlank()
                // A non-blank id is saved to preferences and to Constants.CURRENT_SHOP_ID for
                // later requests. A blank id leaves both untouched.
                if(!it.data.isNullOrBlank()) {
                    EasySharedPref.setShopId(it.data)
                    Constants.CURRENT_SHOP_ID = it.data
                }
                openErrorDialog.value = false
            },{openErrorDialog.value = true}))
    }

}
