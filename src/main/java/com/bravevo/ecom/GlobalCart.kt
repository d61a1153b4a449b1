/*
 * Singleton copy of the signed-in user's cart with totals derived from it on every read.
 * updateCartFromWS fetches the cart, stores it through updateCartProducts (which posts
 * EBCartMessage) and then calls the listener. An unsuccessful answer or a failed request goes to
 * the error listener instead. A null cart or null fields count as zero or empty.
 */
package com.bravevo.ecom

import com.bravevo.ecom.db.model.Product
import com.bravevo.ecom.db.model.UserCart
import com.bravevo.ecom.utils.RxUtils
import com.bravevo.ecom.utils.eventbus.EBCartMessage
import com.bravevo.ecom.utils.eventbus.EventBusUtils

/** The signed-in user's cart as the web service last answered it; each change posts EBCartMessage. */
class GlobalCart private constructor() {

    interface OnCartUpdateListener {
        fun onCartUpdated(userCart: UserCart?)
    }

    interface OnCartUpdateErrorListener {
        fun onCartUpdatedError(error: Throwable?)
    }

    var userCart: UserCart? = null
        private set

    val cartProducts: List<Product>?
        get() = userCart?.products

    /**
     * Sums price times quantity, counting a null price as 0; e.g. 2 × 3.5 plus 1 × null gives 7.0.
     */
    val cartSubtotal: Float
        get() = cartProducts.orEmpty().fold(0f) { sum, p -> sum + (p.price ?: 0f) * p.quantity }

    /**
     * Prefers the price before reduction, then the price, then 0, and sums in Double.
     */
    val cartProductTotalWithoutDiscount: Double
        get() = cartProducts.orEmpty().sumOf { ((it.priceWithoutReduction ?: it.price ?: 0f) * it.quantity).toDouble() }

    fun getCartTotal(): Float = userCart?.total ?: 0f

    fun getServiceFee(): Float = userCart?.serviceFee ?: 0f

    fun getCartProductsNumber(): Int = cartProducts?.size ?: 0

    fun updateCartProducts(userCart: UserCart?) {
        this.userCart = userCart
        EventBusUtils.safePost(EBCartMessage())
    }

    fun updateCartFromWS(listener: OnCartUpdateListener, errorListener: OnCartUpdateErrorListener) {
        RxUtils.androidDefaults(App.netComponent.provideBravevoCoreWS().getUserCart()).subscribe({
            // For an unsuccessful answer, its error texts are joined one per line into the
            // exception message.
            if (it.isSuccess) {
                updateCartProducts(it.data)
                listener.onCartUpdated(userCart)
            } else errorListener.onCartUpdatedError(IllegalStateException(it.errors?.joinToString("\n")))
        }, { errorListener.onCartUpdatedError(it) })
    }

    companion object {
        val instance = GlobalCart()
    }
}
