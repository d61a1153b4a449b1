/*
 * Feeds a product screen from EventBus on the main thread, as setting LiveData values requires:
 * each favourites event puts the favourites-updated string id into the inherited showToastRes, and
 * each cart event copies GlobalCart's userCart, possibly null, into userCart.
 */
package com.bravevo.ecom.activities.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bravevo.ecom.GlobalCart
import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.SubscriberVM
import com.bravevo.ecom.db.model.UserCart
import com.bravevo.ecom.utils.eventbus.EBCartMessage
import com.bravevo.ecom.utils.eventbus.EBFavChangedMessage

import org.greenrobot.eventbus.*

class ProductVM : SubscriberVM() {
    val userCart = MutableLiveData<UserCart?>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavsUpdated(e: EBFavChangedMessage) {
        showToastRes.value = R.string.screen_favs_updated
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartUpdatedEvent(e: EBCartMessage) {
        userCart.value = GlobalCart.instance.userCart
    }
}
