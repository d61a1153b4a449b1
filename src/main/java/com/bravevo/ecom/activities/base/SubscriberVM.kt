package com.bravevo.ecom.activities.base

import org.greenrobot.eventbus.EventBus

/** A view model whose @Subscribe handlers get their events from its creation until it is cleared. */
abstract class SubscriberVM : BaseVM() {
    init {
        // Runs before a subclass's properties are set, so a handler called at once must not rely
        // on them.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }
}
