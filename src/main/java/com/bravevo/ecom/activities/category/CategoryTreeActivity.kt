/*
 * Runs the category-tree screen: it sets its title and redraws its info line on cart, favourites
 * and notification deep-link events.
 */
package com.bravevo.ecom.activities.category

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.*
import com.bravevo.ecom.utils.eventbus.*
import kotlinx.android.synthetic.main.activity_simple.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CategoryTreeActivity : BaseActivity() {
    override fun getLayoutID() = R.layout.activity_simple

    override fun initUI() {
        super.initUI()
        tv_screenTitle.setText(R.string.screen_categories)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartUpdated(e: EBCartMessage) = tv_screenInfo.showCart()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavsUpdated(e: EBFavChangedMessage) = tv_screenInfo.setText(R.string.screen_favs_updated)

    /**
     * Sticky: on registration EventBus hands over the last posted event of this type, so a deep
     * link posted before this screen subscribed still reaches it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun notificationClickedWithCategory(e: EBNotifDeepLinkCategory) = tv_screenInfo.showDeepLink(e, e.categoryId)
}
