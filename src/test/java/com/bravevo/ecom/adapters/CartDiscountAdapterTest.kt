/*
 * Binds two CartDiscounts to CartDiscountAdapter and checks each row's label and its applied icon:
 * VISIBLE for the applied discount, and INVISIBLE rather than GONE for the other, so that row
 * still keeps the icon's space.
 */
package com.bravevo.ecom.adapters

import android.view.View
import android.widget.TextView
import com.bravevo.ecom.R
import com.bravevo.ecom.UiTest
import com.bravevo.ecom.db.model.CartDiscounts
import org.junit.Assert.assertEquals
import org.junit.Test

class CartDiscountAdapterTest : UiTest() {
    @Test
    fun showsEachLabelAndWhetherItIsApplied() {
        val rows = CartDiscountAdapter().apply {
            items = listOf(CartDiscounts(label = "Sepette %10", isApplied = true), CartDiscounts(label = "Kargo", isApplied = false))
        }.rows()
        assertEquals(listOf("Sepette %10" to View.VISIBLE, "Kargo" to View.INVISIBLE), rows.map {
            it.findViewById<TextView>(R.id.tv_cartDiscountLabel).text.toString() to it.findViewById<View>(R.id.iv_appliedCampaign).visibility
        })
    }
}
