package com.bravevo.ecom.activities.address.AddressBottomSheet

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bravevo.ecom.App
import com.bravevo.ecom.BackendTest
import com.bravevo.ecom.Constants
import com.bravevo.ecom.GlobalAds
import com.bravevo.ecom.GlobalCart
import com.bravevo.ecom.GlobalCategory
import com.bravevo.ecom.LoginHelper
import com.bravevo.ecom.R
import com.bravevo.ecom.activities.address.AddressCRUActivity
import com.bravevo.ecom.db.EasySharedPref
import com.bravevo.ecom.db.model.requests.LoginRequest
import com.bravevo.ecom.network.NetComponent
import com.bravevo.ecom.utils.eventbus.EBShopChanged
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AddressBottomSheetTest : BackendTest() {
    private lateinit var host: AppCompatActivity
    /**
     * One controller per test instance; the recreation test uses this same controller to rebuild
     * the host.
     */
    private val controller by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup() }

    private fun show(): AddressBottomSheet {
        val ws = App.netComponent.provideBravevoCoreWS()
        // Logging in through the real web service makes the address call below run as that user.
        LoginHelper.login("ayse@example.com", "gizli123", ws.login(LoginRequest("ayse@example.com", "gizli123")).blockingFirst().data)
        host = controller.get()
        // The sheet receives the fetched list directly, and settling lets it show and lay out its
        // rows.
        return AddressBottomSheet(ws.getUserAddresses().blockingFirst().data).also {
            it.show(host.supportFragmentManager, null)
            settle()
        }
    }

    private fun AddressBottomSheet.row(position: Int) = rv_myAddresses.getChildAt(position)

    private fun AddressBottomSheet.aliases() = (0 until rv_myAddresses.childCount).map {
        row(it).findViewById<TextView>(R.id.tv_addressAlias).text.toString() }

    /**
     * Reads the next startActivityForResult call as a pair of request code and target class.
     */
    private fun started() = shadowOf(host).nextStartedActivityForResult.let { it.requestCode to it.intent.component!!.className }

    @Test
    fun choosingAnAddressStoresItsShop() {
        // The refresh flags are cleared first, so the later assertion proves that the choice sets
        // them again.
        GlobalAds.instance.needsRefresh = false
        GlobalCategory.instance.needsRefresh = false
        GlobalCart.instance.updateCartProducts(null)
        var shopChanged: String? = null
        // The subscriber records CURRENT_SHOP_ID when EBShopChanged arrives, which shows the id is
        // already set before the event is posted.
        val subscriber = object {
            @Subscribe fun on(event: EBShopChanged) { shopChanged = Constants.CURRENT_SHOP_ID }
        }
        EventBus.getDefault().register(subscriber)
        val sheet = show()
        sheet.row(1).performClick()
        settle()
        EventBus.getDefault().unregister(subscriber)
        assertEquals("s2", shopChanged)
        assertEquals(listOf("s2", "Altunizade", "34-2-1", "İstanbul", "Üsküdar", "Altunizade"), with(EasySharedPref) {
            listOf(getShop(), shopName, getGeoId(), cityName, distName, neighbName) })
        assertTrue(GlobalAds.instance.needsRefresh && GlobalCategory.instance.needsRefresh)
        assertNotNull(GlobalCart.instance.userCart)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aRecreatedSheetShowsTheSameAddresses() {
        val aliases = show().aliases()
        // Recreating the host brings the sheet back through the fragment manager, and the restored
        // sheet must list the same aliases.
        val restored = controller.recreate().get().supportFragmentManager.fragments.single() as AddressBottomSheet
        settle()
        assertEquals(aliases, restored.aliases())
        assertTrue(aliases.size > 1)
    }

    @Test
    fun failedLookupToastsAndStays() {
        val sheet = show()
        sheet.addressBottomSheetVM.mBravevoWS = NetComponent(backend.baseUrl() + "yok/").provideBravevoCoreWS()
        sheet.row(0).performClick()
        settle()
        assertEquals(host.getString(R.string.resolve_shop_err), ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.isAdded && sheet.dialog!!.isShowing)
        assertEquals("", EasySharedPref.getShop())
    }

    @Test
    fun addAndEditOpenTheFormAndDismiss() {
        var sheet = show()
        sheet.requireView().findViewById<View>(R.id.tv_addAddress).performClick()
        // Add uses request code 12321 and edit uses 12322, and either one dismisses the sheet once
        // the main looper has run.
        assertEquals(12321 to AddressCRUActivity::class.java.name, started())
        settle()
        assertFalse(sheet.isAdded)
        sheet = show()
        sheet.row(0).findViewById<View>(R.id.iv_editAddress).performClick()
        assertEquals(12322 to AddressCRUActivity::class.java.name, started())
        settle()
        assertFalse(sheet.isAdded)
    }
}
