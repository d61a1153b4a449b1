/*
 * Passes an order id through the launching Intent: start stores it under a private key, and initUI
 * reads it back, builds an OrderSummaryFragment from it and puts that into fl_content; cart events
 * redraw the info line on the main thread.
 */
package com.bravevo.ecom.activities.order

import android.content.Context
import android.content.Intent

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.*
import com.bravevo.ecom.utils.eventbus.EBCartMessage

import kotlinx.android.synthetic.main.activity_simple.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Shows the summary of the order whose id it was started with. */
class OrderDetailsActivity : BaseActivity() {
    override fun getLayoutID() = R.layout.activity_simple

    override fun initUI() {
        super.initUI()
        tv_screenTitle.setText(R.string.screen_order_details)
        // A missing id becomes an empty string, not null; replace drops any fragment already in
        // fl_content.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content,
            OrderSummaryFragment.newInstance(intent.getStringExtra(KEY_ORDER_ID).orEmpty())).commit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartUpdatedEvent(e: EBCartMessage) = tv_screenInfo.showCart()

    companion object {
        private const val KEY_ORDER_ID = "orderId"

        fun start(context: Context, orderId: String) = context.startActivity(
            Intent(context, OrderDetailsActivity::class.java).putExtra(KEY_ORDER_ID, orderId))
    }
}
