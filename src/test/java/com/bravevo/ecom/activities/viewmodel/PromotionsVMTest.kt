/*
 * Checks that PromotionsVM's three loaders publish their results and what each publishes on
 * failure. It also checks that updateProductInCartWS changes GlobalCart only when the server
 * accepts the update. The promotion loaders are called without signing in first.
 */
package com.bravevo.ecom.activities.viewmodel

import com.bravevo.ecom.BackendTest
import com.bravevo.ecom.GlobalCart
import com.bravevo.ecom.activities.order.signIn
import com.bravevo.ecom.db.model.Product
import com.bravevo.ecom.db.model.Promotion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PromotionsVMTest : BackendTest() {
    @Test
    fun publishesPromotionsDetailsAndProducts() {
        // All three requests start before a single settle(), so they run side by side.
        val vm = PromotionsVM().apply { getPromotions(); getPromotionDetails("pr2"); getPromotionProducts("pr1") }
        settle()
        assertEquals(listOf("pr1", "pr2"), vm.fetchedPromotions.value!!.map { it.id })
        assertEquals("Kahvaltı Fırsatları", vm.fetchedPromotionDetails.value!!.name)
        assertEquals(listOf("Domates", "Salatalık"), vm.fetchedPromotionProducts.value!!.map { it.name })
    }

    @Test
    fun failuresPublishEmptyListsAndNullDetails() {
        val vm = PromotionsVM().apply {
            // The details are preset to a non-null value, so the null afterwards comes from the
            // failure.
            fetchedPromotionDetails.value = Promotion()
            mBravevoWS = deadWS()
            getPromotions(); getPromotionDetails("pr1"); getPromotionProducts("pr1")
        }
        settle()
        // On failure the two list loaders publish empty lists, while the details loader publishes
        // null.
        assertEquals(emptyList<Promotion>(), vm.fetchedPromotions.value)
        assertEquals(emptyList<Product>(), vm.fetchedPromotionProducts.value)
        assertNull(vm.fetchedPromotionDetails.value)
        assertEquals(false, vm.loadingHUD.value)
    }

    @Test
    fun updateProductInCartWSMakesGlobalCartTakeReturnedCartOnlyOnSuccess() {
        // GlobalCart is a shared singleton, so the test clears it first.
        GlobalCart.instance.updateCartProducts(null)
        val vm = PromotionsVM().apply { updateProductInCartWS(Product(id = "p5", currentAmount = 3f)) }
        settle()
        assertNull(GlobalCart.instance.userCart)
        // Without a session the server reports one error and the cart stays null.
        assertEquals(1, vm.checkForErrWarMes.value!!.errors.size)
        signIn()
        vm.updateProductInCartWS(Product(id = "p5", currentAmount = 3f))
        settle()
        // After signIn the cart returned by the server replaces the local one: the seeded p1 and
        // p3, plus p5 at quantity 3.
        assertEquals(listOf("p1" to 2f, "p3" to 1f, "p5" to 3f), GlobalCart.instance.cartProducts!!.map { it.id to it.quantity })
    }
}
