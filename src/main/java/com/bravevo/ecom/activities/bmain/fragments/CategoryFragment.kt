/*
 * Categories screen that, while started, rewrites its info line with the cart count on each
 * EBCartMessage and with the shop name on each EBShopChanged, both handled on the main thread.
 */
package com.bravevo.ecom.activities.bmain.fragments

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.*
import com.bravevo.ecom.utils.eventbus.*
import kotlinx.android.synthetic.main.activity_simple.*
import org.greenrobot.eventbus.*

class CategoryFragment : SubscriberFragment() {
    override fun layoutID() = R.layout.activity_simple

    override fun initUI() = tv_screenTitle.setText(R.string.screen_categories)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartUpdated(e: EBCartMessage) = tv_screenInfo.showCart()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShopChanged(e: EBShopChanged) = tv_screenInfo.showShop()
}
