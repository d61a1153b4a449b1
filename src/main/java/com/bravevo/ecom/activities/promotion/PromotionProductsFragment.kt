/*
 * A promotion-products fragment on the simple layout: it sets its title and hands its info view to
 * showCart on each main-thread cart event.
 */
package com.bravevo.ecom.activities.promotion

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.*
import com.bravevo.ecom.utils.eventbus.*
import kotlinx.android.synthetic.main.activity_simple.*
import org.greenrobot.eventbus.*

class PromotionProductsFragment : SubscriberFragment() {
    override fun layoutID() = R.layout.activity_simple

    override fun initUI() = tv_screenTitle.setText(R.string.screen_promotion_products)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartUpdated(e: EBCartMessage) = tv_screenInfo.showCart()
}
