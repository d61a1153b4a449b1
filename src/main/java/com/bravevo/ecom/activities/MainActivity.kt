package com.bravevo.ecom.activities

import android.content.Intent

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.*
import com.bravevo.ecom.activities.category.CategoryTreeActivity
import com.bravevo.ecom.utils.eventbus.*

import kotlinx.android.synthetic.main.activity_simple.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Main screen. Takes the deep links the splash screen posted: a category opens the category tree
 * (which takes the event itself); the others are taken off the bus and their id is shown.
 */
class MainActivity : BaseActivity() {
    override fun getLayoutID() = R.layout.activity_simple

    override fun initUI() {
        super.initUI()
        tv_screenTitle.setText(R.string.screen_main)
    }

    /**
     * Sticky, so a link posted before registration in onCreate still arrives. This handler leaves
     * the event on the bus, so every later registration of this activity gets it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNotifyDeepLinkCategory(e: EBNotifDeepLinkCategory) =
        startActivity(Intent(this, CategoryTreeActivity::class.java))

    /**
     * showDeepLink removes the sticky event, so each of these links is handled once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNotifyDeepLinkProduct(e: EBNotifDeepLinkProduct) = tv_screenInfo.showDeepLink(e, e.productId)

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNotificationDeepLinkPromotion(e: EBNotifDeepLinkPromotion) = tv_screenInfo.showDeepLink(e, e.promotionId)

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNotificationDeepLinkRating(e: EBNotifyDeepLinkRating) = tv_screenInfo.showDeepLink(e, e.ratingLink)
}
