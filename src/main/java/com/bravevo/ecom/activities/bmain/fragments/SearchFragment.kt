/*
 * Runs a search screen on the simple layout: it sets its title once, then rewrites its one info
 * line on each favourites, cart, login-state or search-query event, delivered on the main thread
 * so the views can be touched.
 */
package com.bravevo.ecom.activities.bmain.fragments

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.*
import com.bravevo.ecom.utils.eventbus.*
import kotlinx.android.synthetic.main.activity_simple.*
import org.greenrobot.eventbus.*

class SearchFragment : SubscriberFragment() {
    override fun layoutID() = R.layout.activity_simple

    override fun initUI() = tv_screenTitle.setText(R.string.screen_search)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavsUpdated(e: EBFavChangedMessage) = tv_screenInfo.setText(R.string.screen_favs_updated)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartUpdated(e: EBCartMessage) = tv_screenInfo.showCart()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChanged(e: EBLoginLogoutUpdate) = tv_screenInfo.showLoginState()

    // Formats the event's query into the screen_search_info string.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchQuery(e: EBSearchQuery) = tv_screenInfo.setText(getString(R.string.screen_search_info, e.query))
}
