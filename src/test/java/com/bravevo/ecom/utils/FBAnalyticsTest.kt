/*
 * Checks that FBAnalytics forwards shop events to each analytics backend. Facebook app events are
 * read back from the SDK's debug log. Segmentify and Obsalio events come from their recorded
 * lists, and the tracker hits are the last one each App.TrackerName tracker sent. Cart figures
 * come from GlobalCart, so tests that need them set it first and tearDown empties it.
 */
package com.bravevo.ecom.utils

import com.bravevo.ecom.App
import com.bravevo.ecom.GlobalCart
import com.bravevo.ecom.db.model.AppliedCoupon
import com.bravevo.ecom.db.model.Cart
import com.bravevo.ecom.db.model.CartDiscounts
import com.bravevo.ecom.db.model.Product
import com.bravevo.ecom.db.model.UserCart
import com.bravevo.ecom.db.model.core.CBaseAd
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.gson.Gson
import com.obsalio.Obsalio
import com.obsalio.events.commerce.ObsalioEventWishList
import com.segmentify.segmentifyandroidsdk.SegmentifyManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FBAnalyticsTest {
    private val product = Product("7", "Elma", 12.5f, 15f, quantity = 2f, stepAmount = 0.5f, category = "Meyve")

    @Before
    fun setUp() {
        // Debug mode with APP_EVENTS logging makes the SDK log each event's JSON, which facebook()
        // then filters by event name.
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        // The recorded events are cleared so that each test's single() and last() see only its own
        // calls.
        Obsalio.sent().clear()
        SegmentifyManager.sent().clear()
    }

    @After
    fun tearDown() = GlobalCart.instance.updateCartProducts(null)

    /** The app events the Facebook SDK created, as its debug log shows them. */
    private fun facebook(name: String) =
        ShadowLog.getLogsForTag("FacebookSDK.AppEvents").map { it.msg }.filter { it.contains("\"_eventName\":\"$name\"") }

    private fun hits() = App.TrackerName.values().map { App.instance.getDefaultTracker(it).sentHits().last() }

    private fun json(o: Any) = Gson().toJson(o)

    @Test
    fun addToCartReachesEveryBackend() {
        GlobalCart.instance.updateCartProducts(UserCart(products = listOf(product)))
        FBAnalytics.logAddToCart(product, 3f, "Meyve")
        val fb = facebook("fb_mobile_add_to_cart").single()
        // fb_num_items is "1" and the value to sum is the unit price 12.5, not scaled by the count
        // of 3.
        assertTrue(fb, fb.contains("\"fb_num_items\":\"1\"") && fb.contains("\"_valueToSum\":12.5"))
        // Segmentify gets quantity 2, the product's own quantity, rather than the 3 passed in;
        // Obsalio below gets count 3.
        assertEquals("""{"step":"add","productId":"7","quantity":2,"price":12.5}""", json(SegmentifyManager.sent().single()))
        hits().forEach { assertEquals(listOf("A_add_to_cart", "add", "TRY", "7"), listOf(it["screenName"], it["productAction"], it["&cu"], it["product1.id"])) }
        assertEquals("""{"product":{"id":"7","name":"Elma","price":12.5,"brandName":"","categoryNames":[""]},"count":3,"basketTotal":30.0}""", json(Obsalio.sent().single()))
        FBAnalytics.logNonFatalError(IllegalStateException("test"))
        // logNonFatalError writes nothing under the FBAnalytics log tag, the tag the next test
        // uses to see caught exceptions.
        assertTrue(ShadowLog.getLogsForTag("FBAnalytics").isEmpty())
    }

    @Test
    fun removalsFavouritesAndCaughtFailures() {
        // With a null third argument, the removal still reaches Segmentify, the trackers and
        // Obsalio, and Obsalio's count is negated to -2.
        FBAnalytics.logRemoveFromCart(product, 2f, null)
        assertTrue(facebook("fb_mobile_add_to_cart").isEmpty())
        assertTrue(json(SegmentifyManager.sent().single()).contains("\"step\":\"remove\""))
        hits().forEach { assertEquals("remove", it["productAction"]) }
        assertTrue(json(Obsalio.sent().single()).endsWith("\"count\":-2}"))
        FBAnalytics.logRemoveFromFavorite(product)
        // Neither removing a favourite nor viewing a product without a price adds an Obsalio
        // event. One of these two calls fails with a NullPointerException, which is caught and
        // logged once under FBAnalytics rather than thrown.
        FBAnalytics.logViewProduct(product.copy(price = null))
        assertEquals(1, Obsalio.sent().size)
        assertTrue(ShadowLog.getLogsForTag("FBAnalytics").single().msg.startsWith("java.lang.NullPointerException"))
        FBAnalytics.logAddToFavorite(product)
        assertTrue(Obsalio.sent().last() is ObsalioEventWishList)
    }

    @Test
    fun sponsorViewsAndClicksKeepTheirPromotionAction() {
        val ad = CBaseAd("42", "Arı", "Bal", "3")
        FBAnalytics.logAdSponsorViewMain(ad)
        // The promotion id and creative come from the ad's first and last arguments: 42 gives
        // prom_42 and 3 gives start_shopping_icon_3.
        hits().forEach { assertEquals(listOf("promo_sponsor_view", "view", "prom_42", "start_shopping_icon_3"),
            listOf(it["screenName"], it["promotionAction"], it["promotion1.id"], it["promotion1.creative"])) }
        FBAnalytics.logAdSponsorClickMain(ad)
        hits().forEach { assertEquals("click", it["promotionAction"]) }
    }

    @Test
    fun checkoutReportsTheCouponBeforeTheDiscount() {
        val cart = UserCart(Cart("c1", "u5"), listOf(product), listOf(CartDiscounts("d1", "Kampanya")), appliedCoupon = AppliedCoupon("YAZ"), total = 40f)
        GlobalCart.instance.updateCartProducts(cart)
        FBAnalytics.logBeginCheckout(GlobalCart.instance)
        // Dropping the cart's second value turns the next checkout report from a coupon into a
        // discount.
        cart.cart = Cart("c1")
        FBAnalytics.logBeginCheckout(GlobalCart.instance)
        val (coupon, discount) = facebook("fb_mobile_initiated_checkout")
        // While the cart's second value is set, the event reports a coupon whose id is that value,
        // u5, and whose label is the applied coupon's YAZ.
        assertTrue(coupon, coupon.contains("\"discount_type\":\"coupon\"") && coupon.contains("\"discount_id\":\"u5\"") && coupon.contains("\"discount_label\":\"YAZ\""))
        // Without that value, the first cart discount, d1, is reported, and the value to sum is
        // the cart total of 40.
        assertTrue(discount, discount.contains("\"discount_type\":\"discount\"") && discount.contains("\"discount_id\":\"d1\"") && discount.contains("\"_valueToSum\":40"))
        assertEquals("""{"campainName":"Kampanya"}""", json(Obsalio.sent().last()))
    }
}
