/*
 * Declares the cart payload: UserCart holds a Cart, products, discount lists, the applied coupon
 * and each total as a nullable Float, with Cart and AppliedCoupon as small holders.
 */
package com.bravevo.ecom.db.model

/** The signed-in user's cart with the totals the web service computed for it. */
class UserCart(
    var cart: Cart? = null,
    var products: List<Product>? = null,
    var selectedDiscounts: List<CartDiscounts>? = null,
    var appliedDiscounts: List<CartDiscounts>? = null,
    var appliedCoupon: AppliedCoupon? = null,
    var total: Float? = null,
    var serviceFee: Float? = null,
    var totalFinalDiscount: Float? = null,
    var campaignDiscountTotal: Float? = null,
    var productTotalDiscount: Float? = null,
    var cartTotalEndDiscount: Float? = null,
    var shippingTotalDiscount: Float? = null,
    var couponDiscountTotal: Float? = null
)

/**
 * Both ids are nullable strings.
 */
class Cart(var id: String? = null, var idUserCoupon: String? = null)

class AppliedCoupon(var name: String? = null, var label: String? = null)
