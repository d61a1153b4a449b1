package com.bravevo.ecom.activities.base

import android.widget.TextView

import com.bravevo.ecom.GlobalCart
import com.bravevo.ecom.LoginHelper
import com.bravevo.ecom.R
import com.bravevo.ecom.db.EasySharedPref

import org.greenrobot.eventbus.EventBus

// Texts for the info line (tv_screenInfo) of the screens on layout activity_simple.

fun TextView.showCart() {
    // Counts product lines, not quantities. The count is 0 when there is no cart.
    text = context.getString(R.string.screen_cart_info, GlobalCart.instance.getCartProductsNumber())
}

fun TextView.showLoginState() =
    setText(if (LoginHelper.isUserLoggedIn()) R.string.screen_logged_in else R.string.screen_logged_out)

fun TextView.showShop() {
    // A null shop name shows as an empty string.
    text = context.getString(R.string.screen_shop_info, EasySharedPref.shopName.orEmpty())
}

/** Takes a sticky deep-link event off the bus and shows the id it carries. */
fun TextView.showDeepLink(event: Any, id: String) {
    EventBus.getDefault().removeStickyEvent(event)
    text = context.getString(R.string.screen_deep_link_info, id)
}
