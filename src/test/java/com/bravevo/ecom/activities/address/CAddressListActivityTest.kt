/*
 * Drives CAddressListActivity under Robolectric against the test backend. Each test logs a seeded
 * user in through the web service, builds the activity, and then reads its RecyclerView rows, its
 * placeholder and its dialogs. Row actions go through each row's more button, which opens a
 * MaterialDialog: its positive button leads to the edit form and its neutral button to a remove
 * confirmation. Forms started for result are taken from the shadow activity and built as
 * AddressCRUActivity from the same intent, so the tests can check the request code and the
 * prefilled fields. The expected texts and counts depend on the addresses the backend seeds for
 * each user.
 */
package com.bravevo.ecom.activities.address

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.bravevo.ecom.App
import com.bravevo.ecom.BackendTest
import com.bravevo.ecom.LoginHelper
import com.bravevo.ecom.R
import com.bravevo.ecom.adapters.AddressAdapter
import com.bravevo.ecom.db.EasySharedPref
import com.bravevo.ecom.db.model.core.CAddress
import com.bravevo.ecom.db.model.requests.LoginRequest
import com.bravevo.ecom.network.NetComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class CAddressListActivityTest : BackendTest() {
    /**
     * A getter rather than a stored value, so it follows App.netComponent whenever a test replaces
     * it.
     */
    private val ws get() = App.netComponent.provideBravevoCoreWS()

    /**
     * Runs the backend login for the given credentials and hands the returned data to LoginHelper,
     * so later ws calls and the activity act as that user.
     */
    private fun login(email: String = "ayse@example.com", password: String = "gizli123") =
        LoginHelper.login(email, password, ws.login(LoginRequest(email, password)).blockingFirst().data)

    /**
     * Runs the full lifecycle through setup() and calls settle() once before returning, so callers
     * read the screen after the initial work has run.
     */
    private fun open() = Robolectric.buildActivity(CAddressListActivity::class.java).setup().get().also { settle() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private val CAddressListActivity.rows get() = findViewById<RecyclerView>(R.id.rv_addressList)

    private fun CAddressListActivity.count() = rows.adapter!!.itemCount

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out holder, and
     * the !! turns that into an immediate test failure.
     */
    private fun CAddressListActivity.row(position: Int) = rows.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Reads a row's alias, expression and description TextViews in that order, so each expected
     * list must follow the same order.
     */
    private fun CAddressListActivity.texts(position: Int) = listOf(R.id.tv_addressAlias, R.id.tv_addressExp, R.id.tv_addressDesc)
        .map { row(position).findViewById<TextView>(it).text.toString() }

    /**
     * Opens the row's menu dialog and presses one action. The latest shown dialog is taken as that
     * menu, so nothing else may open a dialog in between.
     */
    private fun CAddressListActivity.more(position: Int, button: WhichButton) {
        row(position).findViewById<View>(R.id.ib_addressMoreButton).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(button).performClick()
    }

    /**
     * Consumes the next activity started for result and returns its request code, paired with an
     * AddressCRUActivity built from the same intent.
     */
    private fun form(started: Activity) = shadowOf(started).nextStartedActivityForResult.let {
        it.requestCode to Robolectric.buildActivity(AddressCRUActivity::class.java, it.intent).setup().get()
    }

    @Test
    fun listsAddressesAndOpensTheForm() {
        login()
        val list = open()
        // The expression column joins the full address and the description with a space; the third
        // column shows district/neighbourhood.
        assertEquals(listOf("Ev", "Moda Cad. No:12 D:3 Zil çalışmıyor, kapıyı çalın", "Kadıköy/Caferağa"), list.texts(0))
        assertEquals(View.GONE, list.findViewById<View>(R.id.ll_placeholder).visibility)
        list.more(0, WhichButton.POSITIVE)
        val (editCode, edit) = form(list)
        // Editing starts the form with request code 12322 and the alias filled in; adding below
        // uses 12321 with an empty alias.
        assertEquals(12322 to "Ev", editCode to edit.text(R.id.et_alias))
        list.click(R.id.fab_addAddress)
        val (newCode, new) = form(list)
        assertEquals(12321 to "", newCode to new.text(R.id.et_alias))
    }

    @Test
    fun placeholderShowsWithoutAddresses() {
        login("mehmet@example.com", "parola456")
        // Deleting a3 leaves this user with no addresses, which the zero count below confirms.
        ws.deleteAddress("a3").blockingFirst()
        val list = open()
        assertEquals(0, list.count())
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.ll_placeholder).visibility)
        (list.rows.adapter as AddressAdapter).setItems(listOf(CAddress(alias = "Ofis", geoNames = emptyList())))
        settle()
        assertEquals(listOf("Ofis", " ", ""), list.texts(0))
    }

    @Test
    fun aFailedLoadHidesTheLoadingHud() {
        // Points the network component at a path under the backend that the test expects to fail,
        // so the initial load errors.
        App.netComponent = NetComponent(backend.baseUrl() + "yok/")
        // The latest dialog is the loading HUD, and it must be hidden even though the load failed.
        assertFalse(open().run { ShadowDialog.getLatestDialog().isShowing })
    }

    @Test
    fun deleteRemovesTheRowOnlyOnTrueAndLaterRowsKeepTheirAddress() {
        login()
        // Adds a third address so that a row still follows the removed row 1.
        ws.createAddress(CAddress(alias = "Geçici", geoNameId = "34-1-1")).blockingFirst()
        val list = open()
        // A second screen loaded with the same rows, before either screen removes anything.
        val stale = open()
        val count = list.count()
        // Both screens remove row 1, which is the same address. Going by the test name, a row is
        // dropped only when the server answers true, and only the first removal of that address is
        // expected to do so.
        for (screen in listOf(list, stale)) {
            screen.more(1, WhichButton.NEUTRAL)
            val confirm = ShadowDialog.getLatestDialog() as MaterialDialog
            assertEquals(list.getString(R.string.dialog_remove_address_message),
                confirm.findViewById<TextView>(R.id.md_text_message).text.toString())
            confirm.getActionButton(WhichButton.POSITIVE).performClick()
            settle()
        }
        // list loses one row; stale keeps all of its rows.
        assertEquals(count - 1 to count, list.count() to stale.count())
        // After the removal, row count - 2 is the last row. It must open the address created
        // above, which shows that later rows did not keep a shifted address.
        list.more(count - 2, WhichButton.POSITIVE)
        assertEquals("Geçici", form(list).second.text(R.id.et_alias))
        // The removed row 1 was address a2, which the server no longer lists.
        assertFalse(ws.getUserAddresses().blockingFirst().data.any { it.id == "a2" })
    }

    @Test
    fun formCreatesOrUpdatesAndTheListReloadsOnResultOk() {
        login()
        val list = open()
        // Stores a shop before any form opens; the address created below is then listed with the
        // "Kadıköy/Moda" description.
        EasySharedPref.setShopIdAndName("s1", "Moda", "34-1-2")
        // Opens the form through the given action, fills the given fields, saves it and checks for
        // RESULT_OK. It then hands RESULT_OK back to the list with the original request, after
        // which the list shows the changed data.
        fun save(open: () -> Unit, vararg fill: Pair<Int, String>) {
            open()
            // peek leaves the started activity queued, so form() can still consume it on the next
            // line.
            val request = shadowOf(list).peekNextStartedActivityForResult().intent
            val form = form(list).second
            fill.forEach { form.findViewById<EditText>(it.first).setText(it.second) }
            form.click(R.id.btn_save)
            settle()
            assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
            shadowOf(list).receiveResult(request, Activity.RESULT_OK, null)
            settle()
        }
        save({ list.click(R.id.fab_addAddress) }, R.id.et_alias to "Yazlık", R.id.et_fullAddress to "Moda Cad. No:5")
        val last = list.count() - 1
        // No description was entered, so the expression ends in a trailing space.
        assertEquals(listOf("Yazlık", "Moda Cad. No:5 ", "Kadıköy/Moda"), list.texts(last))
        save({ list.more(last, WhichButton.POSITIVE) }, R.id.et_alias to "Annem")
        assertEquals(listOf("Annem", "Moda Cad. No:5 ", "Kadıköy/Moda"), list.texts(last))
        // Editing changed the last row in place; the count is still one more than before the edit,
        // the same as right after the add.
        assertEquals(last + 1, list.count())
    }
}
