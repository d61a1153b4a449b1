package com.bravevo.ecom.utils

import com.obsalio.events.commerce.ObsalioEventPurchase
import com.obsalio.events.commerce.ObsalioProduct

/**
 * Obsalio purchase event with the cart's product ids and names, their comma-joined category ids and
 * names (one entry per product, same order) and the applied coupon.
 */
class YunusMarketPurchase(subTotal: Double, grandTotal: Double, lineItems: List<ObsalioProduct>) :
    ObsalioEventPurchase(subTotal, grandTotal, lineItems) {
    /**
     * Empty defaults, so an unset list or coupon is never null.
     */
    var categoryId: List<String> = emptyList()
    var categoryName: List<String> = emptyList()
    var productId: List<String> = emptyList()
    var productName: List<String> = emptyList()
    var coupon: String = ""
}
