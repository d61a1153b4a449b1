/*
 * Shows a FiltersBottomSheet over a host activity for a given product list, then reads back its
 * chips, its section titles and its sort radios. The callbacks are replaced by lambdas that append
 * text to reports for the filter sections, or indexes to a list for the sort rows. This way each
 * test checks both what the sheet shows and what it reports. The main looper is idled after
 * show(), so the dialog fragment has created its view before any find().
 */
package com.bravevo.ecom.activities.dialogs

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.bravevo.ecom.R
import com.bravevo.ecom.UiTest
import com.bravevo.ecom.db.model.Brand
import com.bravevo.ecom.db.model.Product
import com.google.android.material.chip.Chip
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FiltersBottomSheetTest : UiTest() {
    /**
     * Callback log in call order. Brand callbacks write "brands [...]" and the campaign/discount
     * callback writes "other [...]".
     */
    private val reports = mutableListOf<String>()
    /**
     * The same brand id is reused across products to check how brands are merged.
     */
    private val honey = Brand("5", "Arı")

    private fun open(products: List<Product>?, campaign: Boolean = false, discount: Boolean = false) =
        FiltersBottomSheet(products, campaign, discount).apply {
            mBrandsSelectedFunc = { reports += "brands ${it.map { b -> b.name }}" }
            mCampaignDiscountSelectedFunc = { reports += "other ${it.map { b -> b.name }}" }
            show(host().supportFragmentManager, null)
            shadowOf(Looper.getMainLooper()).idle()
        }

    /**
     * Each row is cast to a Chip and read as its label and checked state.
     */
    private fun RecyclerView.chips() = rows().map { (it as Chip).text.toString() to it.isChecked }
    private fun FiltersBottomSheet.find(id: Int) = requireView().findViewById<View>(id)
    private fun FiltersBottomSheet.shown(id: Int) = find(id).visibility == View.VISIBLE

    @Test
    fun chipsFilterByBrandCampaignAndDiscountUntilReset() {
        // Two products share brand id "5" under different names, and only "Arı" is listed, so
        // brands merge by id. The last product costs 10 against a former price of 12.5, which
        // makes it discounted.
        val sheet = open(listOf(Product(brand = honey), Product(brand = Brand("5", "Arı Ltd.")),
            Product(brand = Brand("7", "Bal"), isCampaignProduct = true),
            Product(brand = honey, price = 10f, priceWithoutReduction = 12.5f)), campaign = true)
        // Brand chips start unchecked. campaign = true pre-checks "Kampanyalı", and discount =
        // false leaves "İndirimli" unchecked.
        assertEquals(listOf("Arı" to false, "Bal" to false), sheet.rv_filters.chips())
        assertEquals(listOf("Kampanyalı" to true, "İndirimli" to false), sheet.rv_otherFilters.chips())
        // Each click is followed by a new entry in reports. The checks below rely on the clicks
        // reporting in this order.
        sheet.rv_filters.getChildAt(1).performClick()
        sheet.rv_otherFilters.getChildAt(1).performClick()
        // Both clicks report through the brand callback with a combined selection. The first adds
        // Bal to the checked campaign chip; the second lists the other filters before the brands.
        assertEquals(listOf("brands [Bal, Kampanyalı]", "brands [Kampanyalı, İndirimli, Bal]"), reports)
        sheet.find(R.id.tv_reset).performClick()
        // Reset reports an empty list to the brand callback first, then to the other-filters
        // callback, and unchecks every chip.
        assertEquals(listOf("brands []", "other []"), reports.drop(2))
        assertTrue((sheet.rv_filters.chips() + sheet.rv_otherFilters.chips()).none { it.second })
    }

    @Test
    fun emptySectionsHideTheirTitlesDiscountsNeedAHigherFormerPrice() {
        val titles = listOf(R.id.tv_brandTitle, R.id.tv_otherFilters)
        // A null product list hides both section titles.
        assertEquals(listOf(false, false), open(null).run { titles.map { shown(it) } })
        // A former price equal to the current price is not a discount, so only the brand title
        // shows.
        val samePrice = open(listOf(Product(brand = honey, price = 10f, priceWithoutReduction = 10f)))
        assertEquals(listOf(true, false), titles.map { samePrice.shown(it) })
        // Only the former price is set here, yet the product counts as discounted; discount = true
        // pre-checks the chip.
        val discounted = open(listOf(Product(brand = honey, priceWithoutReduction = 10f)), discount = true)
        assertTrue(discounted.shown(R.id.tv_otherFilters))
        assertEquals(listOf("İndirimli" to true), discounted.rv_otherFilters.chips())
    }

    @Test
    fun eachSortRowCallsItsCallbackAndChecksOnlyItsRadio() {
        val calls = mutableListOf<Int>()
        val sheet = open(listOf(Product(brand = honey))).apply {
            mAlphaAscClickedFunc = { calls += 0 }
            mAlphaDescClickedFunc = { calls += 1 }
            mPriceAscClickedFunc = { calls += 2 }
            mPriceDescClickedFunc = { calls += 3 }
        }
        val radios = listOf(R.id.rb_nameAscending, R.id.rb_nameDescending, R.id.rb_priceAscending, R.id.rb_priceDescending)
            .map { sheet.find(it) as RadioButton }
        // Each row click appends its own index, so after row i the log holds 0..i and only radio i
        // is checked.
        listOf(R.id.ll_orderAlphaAsc, R.id.ll_orderAlphaDesc, R.id.ll_orderPriceAsc, R.id.ll_orderPriceDesc).forEachIndexed { i, row ->
            sheet.find(row).performClick()
            assertEquals((0..i).toList(), calls)
            assertEquals(listOf(i), radios.indices.filter { radios[it].isChecked })
        }
        // Reset calls no sort callback, since the count stays at 4, and it clears every radio.
        sheet.find(R.id.tv_reset).performClick()
        assertEquals(4, calls.size)
        assertTrue(radios.none { it.isChecked })
    }
}
