/*
 * Signs in, then opens OrderDetailsActivity for seeded order ids. The tests check the summary
 * texts, the cart item count, the intent behind the map card and the path for an unknown order.
 * Each test builds its own activity through open(), which blocks on the login before the activity
 * starts.
 */
package com.bravevo.ecom.activities.order

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bravevo.ecom.App
import com.bravevo.ecom.BackendTest
import com.bravevo.ecom.LoginHelper
import com.bravevo.ecom.R
import com.bravevo.ecom.db.model.requests.LoginRequest
import com.bravevo.ecom.ui.widget.RecyclerContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Blocks on the backend login for a fixed seeded user and stores the session in LoginHelper. The
 * view-model tests import it as well.
 */
fun signIn() = LoginHelper.login("ayse@example.com", "gizli123",
    App.netComponent.provideBravevoCoreWS().login(LoginRequest("ayse@example.com", "gizli123")).blockingFirst().data)

class OrderSummaryFragmentTest : BackendTest() {
    private fun open(orderId: String): OrderDetailsActivity {
        signIn()
        val activity = Robolectric.buildActivity(OrderDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity::class.java).putExtra("orderId", orderId)).setup().get()
        settle()
        return activity
    }

    private fun OrderDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsOrderAndTapOnMapCardOpensDirections() = open("o1").run {
        assertEquals(getString(R.string.order_number, "SP-1001"), text(R.id.tv_orderNumber))
        // Prices show with the currency sign and a space before the amount.
        assertEquals("₺ 118.9", text(R.id.tv_productTotalPrice))
        assertEquals("₺ 104.4", text(R.id.tv_totalAllPrice))
        assertEquals("2024-05-03", text(R.id.tv_deliveryTimeDate))
        assertEquals("10:00 - 12:00", text(R.id.tv_deliveryHourDate))
        assertEquals("Mağazadan teslim", text(R.id.tv_carrierValue))
        // The cart list sits inside a RecyclerContainer, so its adapter is read through rvList.
        assertEquals(2, findViewById<RecyclerContainer>(R.id.rv_cartItems).rvList.adapter!!.itemCount)
        assertEquals("Kadıköy Şubesi", text(R.id.tv_mapsTitle))
        findViewById<View>(R.id.cv_maps).performClick()
        val intent = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Tapping the map card starts ACTION_VIEW with a directions URL built from the store's
        // latitude and longitude.
        assertEquals("http://maps.google.com/maps?daddr=40.9869,29.0259", intent.dataString)
    }

    @Test
    fun hourRowAndMapCardOnlyWhenSet() = open("o2").run {
        assertEquals("Kurye", text(R.id.tv_carrierValue))
        for (id in intArrayOf(R.id.tv_deliveryHour, R.id.tv_deliveryHourDate, R.id.cv_maps))
            assertTrue(findViewById<View>(id).visibility != View.VISIBLE)
    }

    @Test
    fun unknownOrderToastsErrorAndGoesBack() = open("o9").run {
        assertEquals(getString(R.string.error), ShadowToast.getTextOfLatestToast())
        assertTrue(isFinishing)
    }
}
