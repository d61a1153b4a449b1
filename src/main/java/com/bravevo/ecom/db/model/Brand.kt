package com.bravevo.ecom.db.model

/** A product's brand; the filter sheet also makes campaign and discount chips of this type. */
data class Brand(
    var id: String? = null,
    var name: String? = null,
    var isSelected: Boolean = false,
    var isCampaign: Boolean = false,
    var isDiscount: Boolean = false
)
