/*
 * Checks how CouponRVAdapter renders a mixed list of CouponItem and CartDiscounts rows. Usable
 * coupons and campaigns show a use button; its click goes to the item listener for a coupon and to
 * mApplyCampaignFunc for a campaign. Inactive or inapplicable coupons are greyed, lose the button
 * and list their reasons behind a toggle.
 */
package com.bravevo.ecom.adapters

import android.view.View
import android.widget.TextView
import com.bravevo.ecom.R
import com.bravevo.ecom.UiTest
import com.bravevo.ecom.db.model.CartDiscounts
import com.bravevo.ecom.db.model.CouponItem
import org.junit.Assert.*
import org.junit.Test

class CouponRVAdapterTest : UiTest() {
    /**
     * Builds the same coupon, id c1 with two reasons, and varies only the active and applicable
     * flags.
     */
    private fun coupon(active: Boolean, applicable: Boolean) = CouponItem("c1", "Hoş geldin", "200 ₺ üzeri",
        "2021-05-03T10:00:00+03:00", active, applicable, listOf("Süresi doldu", "Tutar az"))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * currentTextColor holds a resolved ARGB value, so the colour resource is first resolved
     * through the row's context.
     */
    private fun View.nameIn(colour: Int) = findViewById<TextView>(R.id.tv_couponName).currentTextColor == context.getColor(colour)

    @Test
    fun couponsAndCampaignsCanBeUsed() {
        val used = mutableListOf<String>()
        val applied = mutableListOf<CartDiscounts>()
        val campaign = CartDiscounts("d1", "3 al 2 öde", "Meyve")
        // The coupon row comes first and the campaign row second, in the order the items were set.
        val (couponRow, campaignRow) = CouponRVAdapter(false).apply {
            items = listOf(coupon(true, true), campaign)
            setClickListener(object : CouponRVAdapter.ItemClickListener {
                override fun onItemClick(view: View, position: Int, couponId: String, title: String) { used += "$couponId $title" }
            })
            mApplyCampaignFunc = { applied += it }
        }.rows()
        // The end date 2021-05-03T10:00:00+03:00 is shown as day.month.year, 03.05.2021.
        assertEquals(listOf("Hoş geldin", "200 ₺ üzeri", "03.05.2021"),
            listOf(R.id.tv_couponName, R.id.tv_couponCondition, R.id.tv_couponEndDate).map { couponRow.text(it) })
        // The click reaches onItemClick with the coupon's id and title, recorded as "c1 Hoş
        // geldin".
        couponRow.findViewById<View>(R.id.btn_useCoupon).performClick()
        assertEquals(listOf("c1 Hoş geldin"), used)
        assertEquals(listOf("3 al 2 öde", "Meyve"), listOf(R.id.tv_couponName, R.id.tv_couponCondition).map { campaignRow.text(it) })
        assertFalse(campaignRow.shown(R.id.tv_whyNotActive))
        // On a campaign row the same button passes the CartDiscounts object itself to
        // mApplyCampaignFunc.
        campaignRow.findViewById<View>(R.id.btn_useCoupon).performClick()
        assertEquals(listOf(campaign), applied)
    }

    @Test
    fun onlyActiveApplicableCouponsAreUsableTheOthersSayWhy() {
        val rows = CouponRVAdapter(false).apply {
            items = listOf(coupon(true, true), coupon(false, true), coupon(true, false), CartDiscounts(label = "Kargo"))
        }.rows()
        rows[0].run {
            assertTrue(nameIn(R.color.black) && shown(R.id.btn_useCoupon))
            assertFalse(shown(R.id.tv_whyNotActive) || shown(R.id.tv_couponNotActive))
        }
        // Rows 1 and 2 are an inactive and an inapplicable coupon, so either flag being false is
        // enough to grey the name, hide the button and list the reasons one per line. The why-not
        // view toggles the reasons: they are shown at first, hidden by one click and shown again
        // by the next.
        rows.subList(1, 3).forEach {
            assertTrue(it.nameIn(R.color.darker_grey) && it.shown(R.id.tv_whyNotActive) && it.shown(R.id.tv_couponNotActive))
            assertFalse(it.shown(R.id.btn_useCoupon))
            assertEquals("Süresi doldu\nTutar az", it.text(R.id.tv_couponNotActive))
            it.findViewById<View>(R.id.tv_whyNotActive).performClick()
            assertFalse(it.shown(R.id.tv_couponNotActive))
            it.findViewById<View>(R.id.tv_whyNotActive).performClick()
            assertTrue(it.shown(R.id.tv_couponNotActive))
        }
        // A campaign given only a label shows no condition line.
        assertFalse(rows[3].shown(R.id.tv_couponCondition))
        // With the constructor flag set to true, even an active and applicable coupon gets no use
        // button.
        assertFalse(CouponRVAdapter(true).apply { items = listOf(coupon(true, true)) }.rows()[0].shown(R.id.btn_useCoupon))
    }
}
