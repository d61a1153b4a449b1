package com.bravevo.ecom.db.model.requests

import com.bravevo.ecom.db.model.Product

/** Sets a product's amount in the user's cart; an amount of 0 or less takes it out. */
class UpdateProductRequest(val productId: String?, val amount: Float) {
    companion object {
        /**
         * Lets Java callers write UpdateProductRequest.fromProduct without going through
         * Companion.
         */
        @JvmStatic
        fun fromProduct(product: Product) = UpdateProductRequest(product.id, product.currentAmount)
    }
}
