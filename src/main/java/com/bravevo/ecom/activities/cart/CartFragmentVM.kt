/*
 * On each cart event, copies GlobalCart's current userCart, possibly null, into the userCart
 * LiveData; main-thread delivery matters because setting a LiveData value off the main thread
 * throws.
 */
package com.bravevo.ecom.activities.cart

import androidx.lifecycle.MutableLiveData

import com.bravevo.ecom.GlobalCart
import com.bravevo.ecom.activities.base.SubscriberVM
import com.bravevo.ecom.db.model.UserCart
import com.bravevo.ecom.utils.eventbus.EBCartMessage

import org.greenrobot.eventbus.*

class CartFragmentVM : SubscriberVM() {
    val userCart = MutableLiveData<UserCart?>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartUpdatedEvent(e: EBCartMessage) {
        userCart.value = GlobalCart.instance.userCart
    }
}
