package com.bravevo.ecom.activities

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.bravevo.ecom.App
import com.bravevo.ecom.BackendTest
import com.bravevo.ecom.Constants
import com.bravevo.ecom.R
import com.bravevo.ecom.activities.address.SelectRegionActivity
import com.bravevo.ecom.db.EasySharedPref
import com.bravevo.ecom.network.NetComponent
import com.bravevo.ecom.utils.eventbus.EBNotifDeepLinkCategory
import com.bravevo.ecom.utils.eventbus.EBNotifDeepLinkProduct
import com.bravevo.ecom.utils.eventbus.EBNotifDeepLinkPromotion
import com.bravevo.ecom.utils.eventbus.EBNotifyDeepLinkRating
import com.bravevo.ecom.utils.eventbus.EBNotifyDeepLinkWebLink
import jonathanfinerty.once.Once
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LandingActivityNewTest : BackendTest() {
    private fun launch(link: String? = null): LandingActivityNew {
        val intent = Intent(RuntimeEnvironment.getApplication(), LandingActivityNew::class.java)
        if (link != null) intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(link)
        // setup runs create, start and resume; settling afterwards ensures the assertions see the
        // state after the backend answered.
        return Robolectric.buildActivity(LandingActivityNew::class.java, intent).setup().get().also { settle() }
    }

    /**
     * Fails with a null error if the splash started nothing, so it is used only where a next
     * screen is expected.
     */
    private fun nextScreen(splash: LandingActivityNew) = shadowOf(splash).nextStartedActivity.component!!.className

    @Test
    fun splashChecksTheStoredShopThenMovesOn() {
        // A fresh install has no onboarding mark, so the splash goes to onboarding and finishes.
        val first = launch()
        assertEquals(OnBoardingActivity::class.java.name, nextScreen(first))
        assertTrue(first.isFinishing)

        Once.markDone("onBoarding")
        EasySharedPref.setShopIdAndName(null, null, "34-2-1")
        val returning = launch()
        assertEquals("s2", EasySharedPref.getShop())
        assertEquals("s2", Constants.CURRENT_SHOP_ID)
        assertEquals(SelectRegionActivity::class.java.name, nextScreen(returning))
        assertTrue(returning.isFinishing)
    }

    @Test
    fun placeThatNoShopServesStillMovesOnWithoutAShop() {
        Once.markDone("onBoarding")
        EasySharedPref.setShopIdAndName(null, null, "34-4-1")
        val splash = launch()
        assertEquals("", EasySharedPref.getShop())
        assertEquals(SelectRegionActivity::class.java.name, nextScreen(splash))
    }

    @Test
    fun backendDownOffersRetryAndCancel() {
        EasySharedPref.setShopIdAndName("s1", "Merkez", "34-1-1")
        // Nothing is expected to listen on port 1 of the local host, so the splash's calls fail
        // and the error dialog appears.
        App.netComponent = NetComponent("http://127.0.0.1:1/")
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(splash.getString(R.string.landing_error_dialog_title),
            dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_title).text)
        // Retry repeats the lookup, which fails again and shows a new dialog instance rather than
        // reusing the first one.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        settle()
        val retried = ShadowDialog.getLatestDialog() as MaterialDialog
        assertNotSame(dialog, retried)
        // Cancel finishes the splash without opening any other screen.
        retried.getActionButton(WhichButton.NEGATIVE).performClick()
        assertTrue(splash.isFinishing)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun deepLinksBecomeStickyEventsAndTheSplashGoesOn() {
        val bus = EventBus.getDefault()
        // Each link kind becomes a sticky event of its own type. removeStickyEvent both reads the
        // event and clears it, so the next launch starts clean. Query links carry the value in id,
        // and path links carry it in the last segment. Onboarding is still pending here, so the
        // splash moves on to it.
        val splash = launch("bravevo://product?id=42")
        assertEquals("42", bus.removeStickyEvent(EBNotifDeepLinkProduct::class.java).productId)
        assertEquals(OnBoardingActivity::class.java.name, nextScreen(splash))
        launch("bravevo://campaign?id=5")
        assertEquals("5", bus.removeStickyEvent(EBNotifDeepLinkPromotion::class.java).promotionId)
        launch("bravevo://webId?id=w1")
        assertEquals("w1", bus.removeStickyEvent(EBNotifyDeepLinkWebLink::class.java).webLink)
        launch("bravevo://x/category/7")
        assertEquals("7", bus.removeStickyEvent(EBNotifDeepLinkCategory::class.java).categoryId)
        launch("bravevo://x/web/w2")
        assertEquals("w2", bus.removeStickyEvent(EBNotifyDeepLinkWebLink::class.java).webLink)
        launch("bravevo://x/rating/r3")
        assertEquals("r3", bus.removeStickyEvent(EBNotifyDeepLinkRating::class.java).ratingLink)
    }
}
