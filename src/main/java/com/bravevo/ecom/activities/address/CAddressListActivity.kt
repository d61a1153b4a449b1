/*
 * Lists the addresses returned by getUserAddresses in a RecyclerView and shows a placeholder when
 * there are none. prepareAdapter must run before updateAddressList, because newAdapter is lateinit
 * and reading it first would throw. Each row's more-options action opens an edit/delete dialog.
 * Delete asks for confirmation and calls the web service, while edit and add open
 * AddressCRUActivity. The list reloads when onActivityResult gets RESULT_OK for one of the two
 * handled request codes.
 */
package com.bravevo.ecom.activities.address

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.DividerItemDecoration

import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.BaseActivity
import com.bravevo.ecom.adapters.AddressAdapter
import com.bravevo.ecom.db.model.core.CAddress
import com.bravevo.ecom.ui.extension.setHidden
import com.bravevo.ecom.utils.RxUtils
import com.alnolin.hfradapter.ALinearLayoutManager
import kotlinx.android.synthetic.main.activity_address_list.*

import timber.log.Timber

class CAddressListActivity : BaseActivity() {

    override fun getLayoutID(): Int {
        return R.layout.activity_address_list
    }

    override fun needsToRefontTitle(): Boolean {
        return true
    }

    override fun initUI() {
        super.initUI()
        prepareAdapter()
        prepareToolbarBackground()
    }

    override fun initData() {
        super.initData()
        updateAddressList()
    }

    private fun updateAddressList() {
        showLoadingHUD()
        addDisposable(RxUtils
            .androidDefaults(mBravevoWS.getUserAddresses())
            .subscribe({
                checkForErrWarMes(it)
                newAdapter.setItems(it.data ?: emptyList())
                // The placeholder is visible only when data is null or empty, so three addresses
                // hide it and zero show it.
                ll_placeholder.setHidden(!it.data.isNullOrEmpty())
            },{
                // On error the completion callback does not run, so the loading HUD is hidden here.
                Timber.e(it)
                hideLoadingHUD()
            },{
                // The completion callback hides the HUD once a successful stream ends.
                hideLoadingHUD()
            }))
    }

    private lateinit var newAdapter : AddressAdapter
    private fun prepareAdapter() {
        rv_addressList.layoutManager = ALinearLayoutManager(this)
        rv_addressList.setHasFixedSize(true)
        rv_addressList.setItemViewCacheSize(5)
        rv_addressList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        newAdapter = AddressAdapter()
        // The callback receives the tapped address and its adapter position. Both are passed on so
        // that a later delete removes the right row.
        newAdapter.onMoreOptionsFunc = { cAddress: CAddress, i: Int ->
            showEditDeleteAddressDialog(cAddress, i) }
        rv_addressList.adapter = newAdapter
    }

    private fun showEditDeleteAddressDialog(address: CAddress, position: Int) {
        MaterialDialog(context)
            .title(text = address.alias)
            .positiveButton(R.string.edit){
                // Edits whatever item is now at position in the adapter, which is the tapped
                // address unless the list changed while the dialog was open.
                AddressCRUActivity.start(activity, newAdapter.getItem(position))
            }
            .neutralButton(R.string.dialog_remove_address_title, getString(R.string.delete)){
                showDeleteAddressDialog(address, position)
            }
            .cancelable(true)
            .negativeButton(R.string.cancel)
            .show()
    }

    private fun showDeleteAddressDialog(address: CAddress, position: Int) {
        MaterialDialog(context)
            .title(R.string.dialog_remove_address_title)
            .message(R.string.dialog_remove_address_message)
            .positiveButton(R.string.delete){ tryToDeleteAddress(address, position) }
            .negativeButton(R.string.cancel)
            .show()
    }

    private fun tryToDeleteAddress(address: CAddress, position: Int) {
        // An address without an id is never sent for deletion, and no HUD is shown for it.
        if (address.id == null) return
        showLoadingHUD()
        addDisposable(RxUtils.androidDefaults(mBravevoWS.deleteAddress(address.id!!)).subscribe({
            // The row at position is removed only when the service answers true. Any other answer
            // leaves the list as it is.
            if(it.data as Boolean) newAdapter.removeChild(position)
            hideLoadingHUD()
        },{
            Timber.e(it)
            hideLoadingHUD()
        }))
    }

    /**
     * Adding does not refresh the list here. Any reload depends on onActivityResult below.
     */
    @OnClick(R.id.fab_addAddress)
    internal fun onAddAddressFabClicked() {
        AddressCRUActivity.startForNew(activity, false)
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, CAddressListActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes not handled here go to the base class, so its own results are still
        // processed.
        when(requestCode){
            // request codes used when adding or editing an address
            12321, 12322 -> {
                // A cancelled return keeps the current list and skips another request.
                if(resultCode == Activity.RESULT_OK)
                    updateAddressList()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

}
