/*
 * Drives the promotion screens: it fetches the promotion list, one promotion's details and one
 * promotion's products into LiveData, and pushes a product change to the cart service. Each fetch
 * shows loadingHUD, routes the response through checkForErrWarMes and publishes its data. Each
 * subscription is registered with addDisposable. The cart update runs without the HUD and writes
 * its result into the shared GlobalCart rather than into this view model's LiveData.
 */
package com.bravevo.ecom.activities.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bravevo.ecom.GlobalCart
import com.bravevo.ecom.activities.base.BaseVM
import com.bravevo.ecom.db.model.Product
import com.bravevo.ecom.db.model.Promotion
import com.bravevo.ecom.db.model.requests.UpdateProductRequest
import com.bravevo.ecom.utils.RxUtils
import timber.log.Timber

class PromotionsVM : BaseVM() {

    val fetchedPromotionDetails: MutableLiveData<Promotion> = MutableLiveData()
    val fetchedPromotions: MutableLiveData<List<Promotion>?> = MutableLiveData()
    val fetchedPromotionProducts: MutableLiveData<List<Product>?> = MutableLiveData()

    fun getPromotions() {
        loadingHUD.value = true

        val disposable = RxUtils.androidDefaults(mBravevoWS.getPromotions()).subscribe(
            { result->
                loadingHUD.value = false
                checkForErrWarMes.value = result
                fetchedPromotions.value = result.data
            },
            {
                loadingHUD.value = false
                // A failed list load posts an empty list rather than null, so observers see an
                // empty state instead of a missing value.
                fetchedPromotions.value = emptyList()
            },
            {
            }
        )

        addDisposable(disposable)
    }

    /**
     * Sends the product as an UpdateProductRequest and shows no loading indicator while the
     * request runs.
     */
    fun updateProductInCartWS(product: Product) {

        val disposable = RxUtils.androidDefaults(mBravevoWS.UpdateProduct(UpdateProductRequest.fromProduct(product))).subscribe(
            { cartUpdateResult ->
                checkForErrWarMes.value = cartUpdateResult
                // isSuccess is nullable and is asserted non-null here. Only a true value updates
                // the cart; a false one logs the returned errors.
                if (cartUpdateResult.isSuccess!!) {
                    // Replaces the cart contents in the app-wide GlobalCart singleton with the
                    // server's returned data, so other screens reading that instance see the
                    // change.
                    GlobalCart.instance.updateCartProducts(cartUpdateResult.data)
                    Timber.i("Product Sent to WS: "+product.id+"-"+product.name)
                } else {
                    Timber.e("UpdateProduct "+cartUpdateResult.errors)
                }
            },
            {
                // A transport failure is only logged; neither the cart nor any LiveData changes.
                Timber.e(it)
            }
        )

        addDisposable(disposable)
    }

    fun getPromotionDetails(id: String){
        loadingHUD.value = true

        val disposable = RxUtils.androidDefaults(mBravevoWS.getPromotionDetails(id)).subscribe(
            { result->
                loadingHUD.value = false
                checkForErrWarMes.value = result
                fetchedPromotionDetails.value = result.data
            },
            {
                loadingHUD.value = false
                // Unlike the list loads, a failed details load posts null.
                fetchedPromotionDetails.value = null
            },
            {
            }
        )

        addDisposable(disposable)
    }

    fun getPromotionProducts(id: String) {
        loadingHUD.value = true
        val disposable = RxUtils.androidDefaults(mBravevoWS.getPromotionProducts(id)).subscribe(
            {
                loadingHUD.value = false
                checkForErrWarMes.value = it
                fetchedPromotionProducts.value = it.data
            },
            {
                loadingHUD.value = false
                // As with the promotion list, failure yields an empty product list.
                fetchedPromotionProducts.value = emptyList()
            },
            {
            }
        )

        addDisposable(disposable)
    }

}
