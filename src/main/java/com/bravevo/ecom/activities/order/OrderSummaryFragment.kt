/*
 * Shows one order's summary. An order id is read from the fragment arguments and handed to the
 * view model to fetch. When the observed order arrives, it fills the price rows, the delivery date
 * and hour, the carrier, an optional pickup map card and the product list. preInitUI must set the
 * id and initUI must create the view model and adapter before initData uses them. A null order
 * shows an error toast and leaves the screen.
 */
package com.bravevo.ecom.activities.order

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.BaseFragment
import com.bravevo.ecom.activities.viewmodel.OrderSummaryVM
import com.bravevo.ecom.adapters.slider.OrderSummaryWithoutFeaturesAdapter
import com.bravevo.ecom.db.model.Order
import com.bravevo.ecom.ui.extension.bold
import com.bravevo.ecom.ui.extension.setHidden
import com.bravevo.ecom.ui.extension.tint
import kotlinx.android.synthetic.main.fragment_order_summary.*

class OrderSummaryFragment : BaseFragment() {

    private lateinit var orderSummaryVM: OrderSummaryVM
    // Empty until preInitUI reads it. If the arguments or the key are missing it stays empty, and
    // that empty id is still passed to the fetch.
    private var mOrderId = ""
    // Set only by the fetchedOrder observer, so it holds the last order received.
    private var mOrder: Order? = null
    // Created in prepareAdapter during initUI, so fillOrderDetails fails if the observer fires
    // before that.
    lateinit var orderProductsAdapter: OrderSummaryWithoutFeaturesAdapter

    override fun preInitUI(view: View?) {
        super.preInitUI(view)

        arguments?.let {
            // The key must match the one written by newInstance.
            mOrderId = it.getString("orderId").orEmpty()
        }
    }

    override fun initUI() {
        super.initUI()
        // ViewModelProviders.of(this) scopes the view model to this fragment rather than its
        // activity.
        orderSummaryVM = ViewModelProviders.of(this).get(OrderSummaryVM::class.java)
        prepareWithBaseVM(orderSummaryVM)
        prepareAdapter()
        makeTextBold()
        cl_buttonContainer.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun initData() {
        super.initData()
        // The fetch is started before the observer is registered, and LiveData hands the current
        // value to an observer once it becomes active.
        getOrderDetails(mOrderId)
        getOrderCartItems()
    }

    private fun getOrderCartItems(){
        // Bound to the fragment's lifecycle. A null value is treated as a failed fetch.
        orderSummaryVM.fetchedOrder.observe(this,Observer{order ->
            if(order == null){
                shortToast(R.string.error)
                activity?.onBackPressed()
            }else{
                mOrder = order
                fillOrderDetails(order)
            }
        })
    }

    private fun prepareAdapter(){
        orderProductsAdapter = OrderSummaryWithoutFeaturesAdapter(requireContext())
        rv_cartItems.rvList.adapter = orderProductsAdapter
        rv_cartItems.prepareRvWithSnapAndLinearLayoutManager()
    }

    private fun fillOrderDetails(order: Order){
        tv_orderNumber.text = getString(R.string.order_number,order.referenceNo)
        tv_productTotalPrice.text = "₺ ${order.totalProduct}"
        tv_bagTotalPrice.text = "₺ ${order.totalBagPrice}"
        tv_taxTotalPrice.text = "₺ ${order.totalDelivery}"
        tv_campaignDiscountTotalPrice.text = "₺ ${order.totalCampaignDiscount}"
        tv_couponDiscountTotalPrice.text = "₺ ${order.totalCouponDiscount}"
        tv_totalAllPrice.text = "₺ ${order.total}"
        // Keeps the first ten characters, such as the yyyy-MM-dd part of an ISO timestamp. A null
        // date leaves the text null.
        tv_deliveryTimeDate.text = order.deliveryDate?.substring(0,10)
        // Both branches set visibility explicitly, so a later order without an hour hides the row
        // that an earlier order showed.
        if(order.deliveryAt.isNullOrBlank()){
            tv_deliveryHour.setHidden(true)
            tv_deliveryHourDate.setHidden(true)
        }else{
            tv_deliveryHour.setHidden(false)
            tv_deliveryHourDate.setHidden(false)
            tv_deliveryHourDate.text = order.deliveryAt
        }

        // The map card appears only when the order has a pickup location.
        if(order.pickLocation != null){
            cv_maps.setHidden(false)
            initComeAndTakeComponents(order)
        }else{
            cv_maps.setHidden(true)
        }
        tv_carrierValue.text = order.carrier
        orderProductsAdapter.setItems(order.products)
    }

    private fun makeTextBold(){
        tv_orderNumber.bold()
        tv_productTotalPrice.bold()
        tv_bagTotalPrice.bold()
        tv_taxTotalPrice.bold()
        tv_campaignDiscountTotalPrice.bold()
        tv_couponDiscountTotalPrice.bold()
        tv_totalAllPrice.bold()
        tv_deliveryTimeDate.bold()
        tv_deliveryHourDate.bold()
        tv_carrier.bold()
        tv_carrierValue.bold()
    }

    private fun getOrderDetails(id: String ){
        orderSummaryVM.getOrderDetailsFromWS(id)
    }

    private fun initComeAndTakeComponents(order: Order){
        iv_maps.tint(resources.getColor(R.color.light_blue))
        cv_maps.setOnClickListener {
            // For example, latitude 41.0 and longitude 29.0 give the URI ...maps?daddr=41.0,29.0,
            // which opens directions to that point.
            val intentUri: Uri = Uri.parse("http://maps.google.com/maps?daddr=${order.pickLocation?.latitude},${order.pickLocation?.longitude}")
            val mapIntent = Intent(Intent.ACTION_VIEW, intentUri)
            // context is null when the fragment is detached, and then nothing is launched.
            context?.let { ctx -> ContextCompat.startActivity(ctx, mapIntent, null) }
        }
        tv_mapsTitle.text = order.pickLocation?.name
        tv_mapsTitle.bold()
        tv_mapsAddress.text = order.pickLocation?.address
    }

    override fun layoutID(): Int  = R.layout.fragment_order_summary

    companion object{
        @JvmStatic
        fun newInstance(orderId: String) = OrderSummaryFragment().apply {
            arguments = Bundle().apply {
                putString("orderId",orderId)
            }
        }
    }
}
