/*
 * Runs a product-list screen on the simple layout: it sets its title, hands its info view to
 * showCart on each cart event and shows the favourites-updated notice on each favourites event, on
 * the main thread.
 */
package com.bravevo.ecom.activities.product

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.*
import com.bravevo.ecom.utils.eventbus.*
import kotlinx.android.synthetic.main.activity_simple.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProductListActivity : BaseActivity() {
    override fun getLayoutID() = R.layout.activity_simple

    override fun initUI() {
        super.initUI()
        tv_screenTitle.setText(R.string.screen_product_list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartUpdated(e: EBCartMessage) = tv_screenInfo.showCart()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavsUpdated(e: EBFavChangedMessage) = tv_screenInfo.setText(R.string.screen_favs_updated)
}
