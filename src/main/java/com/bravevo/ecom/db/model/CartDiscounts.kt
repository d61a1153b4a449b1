package com.bravevo.ecom.db.model

/** A cart campaign: the promotion the cart takes part in. */
class CartDiscounts(
    var discountId: String? = null,
    var label: String? = null,
    var description: String? = null,
    var isApplied: Boolean? = null
)
