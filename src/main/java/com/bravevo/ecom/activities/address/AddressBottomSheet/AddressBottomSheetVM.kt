/*
 * Resolves the shop for a chosen address through the web service and then makes that shop current
 * across the app. On success it stores the shop and place names in EasySharedPref and sets
 * Constants.CURRENT_SHOP_ID. It also posts EBShopChanged, marks ads and categories to refresh, and
 * reloads the cart for logged-in users. isAddressSelected carries true after that work, or false
 * when the request fails.
 */
package com.bravevo.ecom.activities.address.AddressBottomSheet

import androidx.lifecycle.MutableLiveData

import com.bravevo.ecom.Constants
import com.bravevo.ecom.GlobalAds
import com.bravevo.ecom.GlobalCart
import com.bravevo.ecom.GlobalCategory
import com.bravevo.ecom.LoginHelper
import com.bravevo.ecom.activities.base.BaseVM
import com.bravevo.ecom.db.EasySharedPref
import com.bravevo.ecom.db.model.UserCart
import com.bravevo.ecom.db.model.core.CAddress
import com.bravevo.ecom.utils.FBAnalytics
import com.bravevo.ecom.utils.RxUtils
import com.bravevo.ecom.utils.eventbus.EBShopChanged
import com.bravevo.ecom.utils.eventbus.EventBusUtils

class AddressBottomSheetVM : BaseVM() {
    val isAddressSelected = MutableLiveData<Boolean>()

    fun getShopId(address: CAddress) {
       // A null geoNameId throws here before any request is made.
       addDisposable(RxUtils.androidDefaults(mBravevoWS.getShopId(address.geoNameId!!))
           .subscribe ({
               checkForErrWarMes.value = it

               // The stored shop name is the last entry of geoNames.
               EasySharedPref.setShopIdAndName(it.data, address.geoNames!!.last().name,
                   address.geoNameId)

               // Uses the last three geoNames, so at least three are needed. With four entries
               // (indices 0–3), indices 1, 2 and 3 are read.
               EasySharedPref.setSelectedPlace("", address.geoNames!![address.geoNames!!.lastIndex-2].name,
                   "", address.geoNames!![address.geoNames!!.lastIndex-1].name,
                   "", address.geoNames!![address.geoNames!!.lastIndex].name)
               FBAnalytics.updateObsalioUser()

               Constants.CURRENT_SHOP_ID = it.data

               EventBusUtils.safePost(EBShopChanged())

               GlobalAds.instance.shouldRefreshNextTime()
               GlobalCategory.instance.shouldRefreshNextTime()

               // Both cart callbacks are empty, so the cart result is ignored and
               // isAddressSelected does not wait for it.
               if(LoginHelper.isUserLoggedIn()){
                   GlobalCart.instance.updateCartFromWS(object: GlobalCart.OnCartUpdateListener {
                       override fun onCartUpdated(userCart: UserCart?) {

                       }
                   }, object: GlobalCart.OnCartUpdateErrorListener{
                       override fun onCartUpdatedError(error: Throwable?) {

                       }
                   })
               }

               // Set last, so by the time the sheet closes the new shop is already stored.
               isAddressSelected.value = true
           }, {
               isAddressSelected.value = false
           })
       )
    }
}
