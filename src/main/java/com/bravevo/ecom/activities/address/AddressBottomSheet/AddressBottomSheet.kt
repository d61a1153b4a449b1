/*
 * Shows the user's saved addresses in a bottom sheet and lets them pick, add or edit one. Picking
 * an address does not close the sheet directly: it asks AddressBottomSheetVM to resolve a shop,
 * and the observer registered in onCreate closes the sheet on success or shows a toast on failure.
 * Adding or editing opens AddressCRUActivity and closes the sheet at once. The address list
 * travels as Gson JSON in the fragment arguments and is decoded whenever it is read.
 */
package com.bravevo.ecom.activities.address.AddressBottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.address.AddressCRUActivity
import com.bravevo.ecom.adapters.BottomMenuAddressesAdapter
import com.bravevo.ecom.db.model.core.CAddress
import com.bravevo.ecom.ui.dialog.RoundedBottomSheetDialogFragment
import com.alnolin.hfradapter.ALinearLayoutManager
import com.google.gson.Gson

/**
 * The address list given to the constructor is kept in the arguments, so a sheet that the system
 * re-creates (through the no-arg constructor) shows it again.
 */
class AddressBottomSheet()
    : RoundedBottomSheetDialogFragment(){

    constructor(addressesList: List<CAddress>) : this() {
        arguments = Bundle().apply { putString("addresses", Gson().toJson(addressesList)) }
    }

    /**
     * Decoded again on every read, which here happens once, in initAddressesRV. requireArguments
     * throws if the sheet has no arguments, as when it is built through the no-arg constructor and
     * nothing sets them.
     */
    private val addressesList: List<CAddress>
        get() = Gson().fromJson(requireArguments().getString("addresses"), Array<CAddress>::class.java).toList()

    lateinit var addressBottomSheetVM: AddressBottomSheetVM
    lateinit var rv_myAddresses: RecyclerView
    private lateinit var adapter_addresses: BottomMenuAddressesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model and its pending request live only as long as
        // the sheet.
        addressBottomSheetVM = ViewModelProviders.of(this).get(AddressBottomSheetVM::class.java)
        prepareVMListeners()
    }

    /**
     * Called from onCreate, so the observer is added once per fragment instance, before any view
     * exists.
     */
    private fun prepareVMListeners() {
        // close once the shop for the chosen address is resolved, otherwise show an error
        addressBottomSheetVM.isAddressSelected.observe(this, Observer {
            if(it){
                dismiss()
            }else{
                Toast.makeText(context, getString(R.string.resolve_shop_err), Toast.LENGTH_SHORT).show()
            }
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_bottom_menu, container, false)
        initAddressesRV(view)

        view.findViewById<TextView>(R.id.tv_addAddress).setOnClickListener {
            AddressCRUActivity.startForNew(requireActivity(), false)
            dismiss()
        }

        return view
    }

    private fun initAddressesRV(view: View) {
        rv_myAddresses = view.findViewById(R.id.rv_myAddresses)
        adapter_addresses = BottomMenuAddressesAdapter()
        // Items are set before the adapter is attached, so the list appears filled on the first
        // layout.
        adapter_addresses.items = addressesList

        rv_myAddresses.layoutManager = ALinearLayoutManager(requireContext(),
            RecyclerView.VERTICAL, false)

        rv_myAddresses.adapter = adapter_addresses


        // The position is not used. The sheet stays open until isAddressSelected reports the
        // outcome.
        adapter_addresses.setOnAddressSelectedListener { cAddress, position ->
            //get selected shop id
            addressBottomSheetVM.getShopId(cAddress)
        }

        // Editing goes straight to AddressCRUActivity with the chosen address, without resolving a
        // shop.
        adapter_addresses.setOnAddressEditListener { cAddress, position ->
            AddressCRUActivity.start(requireActivity(), cAddress)
            dismiss()
        }
    }
}
