/*
 * Runs a checkout time-slot screen on the simple layout: it sets its title and shows the
 * carrier-changed notice on each carrier-change event, on the main thread.
 */
package com.bravevo.ecom.activities.checkout.fragments

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.*
import com.bravevo.ecom.utils.eventbus.*
import kotlinx.android.synthetic.main.activity_simple.*
import org.greenrobot.eventbus.*

class TimeSlotFragment : SubscriberFragment() {
    override fun layoutID() = R.layout.activity_simple

    override fun initUI() = tv_screenTitle.setText(R.string.screen_time_slot)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarrierChange(e: EBCarrierChange) = tv_screenInfo.setText(R.string.screen_carrier_changed)
}
