package com.bravevo.ecom.activities.base

import org.greenrobot.eventbus.EventBus

/** A fragment whose @Subscribe handlers get their events while it is started. */
abstract class SubscriberFragment : BaseFragment() {
    override fun onStart() {
        super.onStart()
        // Paired with onStop. EventBus throws if the same object is registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
