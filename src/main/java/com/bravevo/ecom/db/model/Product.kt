package com.bravevo.ecom.db.model

/** A product as the web service lists it; in a cart or order, [quantity] and [currentAmount] hold its amount there. */
data class Product(
    var id: String? = null,
    var name: String? = null,
    var price: Float? = null,
    var priceWithoutReduction: Float? = null,
    var quantity: Float = 0f,
    var currentAmount: Float = 0f,
    var stepAmount: Float? = null,
    var category: String? = null,
    var categories: List<Category>? = null,
    var brand: Brand? = null,
    var isCampaignProduct: Boolean = false
)
