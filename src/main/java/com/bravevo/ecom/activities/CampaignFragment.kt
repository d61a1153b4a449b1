/*
 * Campaigns screen that logs a load analytics event on each EBMCampaignsIsVisible, received only
 * while started since SubscriberFragment registers it in onStart; the handler runs on the posting
 * thread.
 */
package com.bravevo.ecom.activities

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.*
import com.bravevo.ecom.utils.FBAnalytics
import com.bravevo.ecom.utils.eventbus.*
import kotlinx.android.synthetic.main.activity_simple.*
import org.greenrobot.eventbus.*

class CampaignFragment : SubscriberFragment() {
    override fun layoutID() = R.layout.activity_simple

    override fun initUI() = tv_screenTitle.setText(R.string.screen_campaigns)

    @Subscribe
    fun onCampaignFragmentVisible(e: EBMCampaignsIsVisible) = FBAnalytics.logOnLoad("campaigns")
}
