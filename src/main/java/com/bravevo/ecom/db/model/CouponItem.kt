/*
 * Holds a coupon's fields, all nullable and mutable; the end time stays an unparsed string.
 */
package com.bravevo.ecom.db.model

class CouponItem(
    var couponId: String? = null,
    var couponTitle: String? = null,
    var couponDescription: String? = null,
    var couponEndAt: String? = null,
    var couponIsActive: Boolean? = null,
    var couponIsApplicable: Boolean? = null,
    var couponReason: List<String>? = null
)
