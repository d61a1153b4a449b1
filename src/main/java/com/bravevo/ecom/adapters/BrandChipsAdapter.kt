/*
 * Base for brand-typed filter chips: each chip writes its checked state into its Brand's
 * isSelected, and every toggle hands the whole current selection, filtered afresh from items, to
 * selectedFunc, which subclasses assign.
 */
package com.bravevo.ecom.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alnolin.hfradapter.HFRAdapter
import com.bravevo.ecom.R
import com.bravevo.ecom.db.model.Brand
import com.google.android.material.chip.Chip

/**
 * Brands as checkable chips. Checking a chip sets the brand's isSelected and reports all selected
 * brands through selectedFunc.
 */
abstract class BrandChipsAdapter : HFRAdapter<Brand, BrandChipsAdapter.VH>() {

    protected var selectedFunc: ((List<Brand>) -> Unit)? = null

    fun getSelectedCampaignDiscount(): List<Brand> = items.filter { it.isSelected }

    fun deselectAll() {
        items.forEach { it.isSelected = false }
        // Rebinding shows the cleared chips; since binding detaches listeners before setting
        // isChecked, this does not call selectedFunc.
        notifyDataSetChanged()
    }

    override fun onBindItemViewHolder(viewHolder: VH?, position: Int, type: Int) {
        val brand = items[position]
        (viewHolder?.itemView as Chip?)?.apply {
            // Detach first so that restoring this brand's state on a recycled chip does not fire
            // the previous brand's listener.
            setOnCheckedChangeListener(null)
            text = brand.name
            isChecked = brand.isSelected
            setOnCheckedChangeListener { _, checked ->
                brand.isSelected = checked
                selectedFunc?.invoke(getSelectedCampaignDiscount())
            }
        }
    }

    class VH(view: View) : RecyclerView.ViewHolder(view)

    override fun viewHolder(view: View, type: Int): VH = VH(view)

    override fun layoutId(type: Int): Int = R.layout.item_filter_chip
}
