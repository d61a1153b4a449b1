package com.bravevo.ecom.activities.cart

import androidx.lifecycle.MutableLiveData

import com.bravevo.ecom.GlobalCart
import com.bravevo.ecom.activities.base.BaseVM
import com.bravevo.ecom.db.model.UserCart
import com.bravevo.ecom.utils.eventbus.EBCartMessage

import org.greenrobot.eventbus.*

class CartFragmentVM : BaseVM() {
    val userCart = MutableLiveData<UserCart?>()

    init {
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartUpdatedEvent(e: EBCartMessage) {
        userCart.value = GlobalCart.instance.userCart
    }
}
