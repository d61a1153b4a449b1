package com.bravevo.ecom.activities.address

import android.app.Activity
import android.content.Intent

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.BaseActivity
import com.bravevo.ecom.db.EasySharedPref
import com.bravevo.ecom.db.model.core.CAddress
import com.bravevo.ecom.utils.RxUtils
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_address_cru.*

import timber.log.Timber

/**
 * Address form. Edits the address it was started with, or makes a new one in the place stored at
 * region selection; a saved address ends it with RESULT_OK (request codes 12321 new, 12322 edit).
 */
class AddressCRUActivity : BaseActivity() {
    private lateinit var address: CAddress

    override fun getLayoutID() = R.layout.activity_address_cru

    override fun initUI() {
        super.initUI()
        // The passed address arrives as JSON, so this object is a copy. The caller's object never
        // changes.
        address = intent.getStringExtra(KEY_ADDRESS)?.let { Gson().fromJson(it, CAddress::class.java) }
            ?: CAddress().apply { geoNameId = EasySharedPref.getGeoId() }
        et_alias.setText(address.alias)
        et_fullAddress.setText(address.fullAddress)
        et_description.setText(address.description)
        btn_save.setOnClickListener { save() }
    }

    private fun save() {
        // The form values are copied in before the request, so the service gets the edited fields.
        address.alias = et_alias.text.toString()
        address.fullAddress = et_fullAddress.text.toString()
        address.description = et_description.text.toString()
        showLoadingHUD()
        // A null id means the address was never saved, so it is created; otherwise it is updated.
        addDisposable(RxUtils.androidDefaults(
            if (address.id == null) mBravevoWS.createAddress(address) else mBravevoWS.updateAddress(address))
            .subscribe({
                hideLoadingHUD()
                // Compared with true, so a null flag counts as failure and the form stays open.
                if (it.isSuccess == true) {
                    setResult(RESULT_OK)
                    finish()
                } else checkForErrWarMes(it)
            }, {
                // A network error only hides the HUD and logs. The form stays open and no result
                // is set.
                hideLoadingHUD()
                Timber.e(it)
            }))
    }

    companion object {
        private const val KEY_ADDRESS = "address"

        fun start(activity: Activity, address: CAddress) = activity.startActivityForResult(
            Intent(activity, AddressCRUActivity::class.java).putExtra(KEY_ADDRESS, Gson().toJson(address)), 12322)

        /** Both callers pass false; the form is for a new address either way. */
        fun startForNew(activity: Activity, isNew: Boolean) =
            activity.startActivityForResult(Intent(activity, AddressCRUActivity::class.java), 12321)
    }
}
