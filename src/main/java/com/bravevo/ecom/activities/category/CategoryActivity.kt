/*
 * Runs a category screen on the simple layout: initUI runs the base setup before setting the
 * title, and shop-change and cart events, delivered on the main thread, redraw the info line
 * through showShop and showCart.
 */
package com.bravevo.ecom.activities.category

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.*
import com.bravevo.ecom.utils.eventbus.*
import kotlinx.android.synthetic.main.activity_simple.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CategoryActivity : BaseActivity() {
    override fun getLayoutID() = R.layout.activity_simple

    override fun initUI() {
        super.initUI()
        tv_screenTitle.setText(R.string.screen_category)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShopChanged(e: EBShopChanged) = tv_screenInfo.showShop()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartUpdated(e: EBCartMessage) = tv_screenInfo.showCart()
}
