/*
 * Each handler updates tv_screenInfo, the HUD or the shown fragment in answer to bus events, on
 * the main thread, from BaseActivity's registration in onCreate until onDestroy. Sticky deep-link
 * events also arrive on registration; every deep-link handler except the category one removes its
 * event through showDeepLink after showing the id.
 */
package com.bravevo.ecom.activities.bmain

import android.content.Intent

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.*
import com.bravevo.ecom.activities.category.CategoryTreeActivity
import com.bravevo.ecom.utils.eventbus.*

import kotlinx.android.synthetic.main.activity_simple.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Main screen of the bottom-navigation theme: shows the fragment it is told to in fl_content, the
 * cart and login state, and takes deep links as MainActivity does (plus web links).
 */
class BottomMainActivity : BaseActivity() {
    override fun getLayoutID() = R.layout.activity_simple

    override fun initUI() {
        super.initUI()
        tv_screenTitle.setText(R.string.screen_main)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cartUpdatedEvent(e: EBCartMessage) {
        hideLoadingHUD()
        // GlobalCart stores the cart before posting EBCartMessage, so the count read here is
        // already current.
        tv_screenInfo.showCart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginStatusUpdated(e: EBLoginLogoutUpdate) = tv_screenInfo.showLoginState()

    /**
     * The event is not removed here, so it is still sticky when the started screen registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNotifDeepLinkCategory(e: EBNotifDeepLinkCategory) =
        startActivity(Intent(this, CategoryTreeActivity::class.java))

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNotifDeepLinkProduct(e: EBNotifDeepLinkProduct) = tv_screenInfo.showDeepLink(e, e.productId)

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNotificationDeepLinkPromotion(e: EBNotifDeepLinkPromotion) = tv_screenInfo.showDeepLink(e, e.promotionId)

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNotificationDeepLinkWebLink(e: EBNotifyDeepLinkWebLink) = tv_screenInfo.showDeepLink(e, e.webLink)

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNotificationDeepLinkRating(e: EBNotifyDeepLinkRating) = tv_screenInfo.showDeepLink(e, e.ratingLink)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeFragment(e: EBChangeFragment) {
        // replace drops the fragment fl_content held, with no back-stack entry, so back leaves the
        // screen; commit throws if it runs after the activity saved its state.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, e.fragment).commit()
    }

    /** The HUD shows while the cart is updating; [cartUpdatedEvent] hides it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartUpdating(e: EBCartIsUpdating) {
        showLoadingHUD()
    }
}
