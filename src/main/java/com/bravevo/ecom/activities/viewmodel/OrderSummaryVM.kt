/*
 * Loads orders from the web service into LiveData that screens observe: either one order by id or
 * the current user's order list. Each call turns on loadingHUD, subscribes through
 * RxUtils.androidDefaults, passes the full response to checkForErrWarMes, publishes its data and
 * registers the subscription with addDisposable.
 */
package com.bravevo.ecom.activities.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bravevo.ecom.activities.base.BaseVM
import com.bravevo.ecom.db.model.Order
import com.bravevo.ecom.utils.RxUtils

class OrderSummaryVM : BaseVM() {

    val fetchedOrder: MutableLiveData<Order> = MutableLiveData()
    val fetchedOrderList:MutableLiveData<List<Order>> = MutableLiveData()

    fun getOrderDetailsFromWS(id: String) {
        loadingHUD.value = true
        val d = RxUtils.androidDefaults(mBravevoWS.getOrderDetails(id)).subscribe(
            {
                // The whole response goes to the base class's message check before the order is
                // published; only its data field reaches fetchedOrder.
                checkForErrWarMes.value = it
                fetchedOrder.value = it.data
                loadingHUD.value = false
            }, {
                // Posting null on failure gives observers a value on both outcomes, so they can
                // tell a failed load from one still pending.
                fetchedOrder.value = null
                loadingHUD.value = false
            }
        )
        addDisposable(d)
    }

    fun getUserOrders() {
        loadingHUD.value = true
        val disposable = RxUtils.androidDefaults(mBravevoWS.getUserOrders()).subscribe(
            { result ->
                loadingHUD.value = false
                checkForErrWarMes.value = result
                fetchedOrderList.value = result.data

                loadingHUD.value = false
            }
        ) {
            loadingHUD.value = false
            // On failure the list becomes null, not empty.
            fetchedOrderList.value = null
        }
        addDisposable(disposable)
    }
}
