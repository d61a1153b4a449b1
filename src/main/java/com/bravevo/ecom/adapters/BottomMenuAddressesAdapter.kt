/*
 * Binds saved addresses into item_bottom_menu_address rows: layoutId and viewHolder tell the base
 * adapter which layout and holder to use, and onBindItemViewHolder fills alias and full address
 * and wires the row and its edit icon to two optional callbacks.
 */
package com.bravevo.ecom.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnolin.hfradapter.HFRAdapter
import com.bravevo.ecom.R
import com.bravevo.ecom.db.model.core.CAddress

/**
 * Addresses in the bottom menu: a tap on a row selects the address, a tap on its edit icon edits it.
 */
class BottomMenuAddressesAdapter : HFRAdapter<CAddress, BottomMenuAddressesAdapter.VH>() {

    /**
     * Either callback may be unset, and then its taps do nothing; both get the address and the
     * position it was bound at.
     */
    private var onAddressSelected: ((CAddress, Int) -> Unit)? = null
    private var onAddressEdit: ((CAddress, Int) -> Unit)? = null

    fun setOnAddressSelectedListener(listener: (CAddress, Int) -> Unit) {
        onAddressSelected = listener
    }

    fun setOnAddressEditListener(listener: (CAddress, Int) -> Unit) {
        onAddressEdit = listener
    }

    override fun onBindItemViewHolder(viewHolder: VH?, position: Int, type: Int) {
        val address = items[position]
        viewHolder?.itemView?.apply {
            findViewById<TextView>(R.id.tv_addressAlias).text = address.alias
            findViewById<TextView>(R.id.tv_fullAddress).text = address.fullAddress
            setOnClickListener { onAddressSelected?.invoke(address, position) }
            // The edit icon has its own click listener, so its tap edits without also selecting
            // the row.
            findViewById<View>(R.id.iv_editAddress).setOnClickListener { onAddressEdit?.invoke(address, position) }
        }
    }

    class VH(view: View) : RecyclerView.ViewHolder(view)

    override fun viewHolder(view: View, type: Int): VH = VH(view)

    override fun layoutId(type: Int): Int = R.layout.item_bottom_menu_address
}
