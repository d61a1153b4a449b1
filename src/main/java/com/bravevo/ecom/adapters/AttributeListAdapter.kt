/*
 * Shows TitledRecyclerObject rows as checkboxes that write their state straight into the objects,
 * so selectedObjects, filtered from the objects on each read, reports the current ticks without a
 * separate selection list.
 */
package com.bravevo.ecom.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.bravevo.ecom.R
import com.bravevo.ecom.ui.widget.TitledRecyclerObject

/** Checkable rows; checking a row sets its object's isChecked. */
class AttributeListAdapter : RecyclerView.Adapter<AttributeListAdapter.VH>() {

    private var objects: List<TitledRecyclerObject> = emptyList()

    val selectedObjects: List<TitledRecyclerObject>
        get() = objects.filter { it.isChecked }

    fun setItems(list: List<TitledRecyclerObject>) {
        objects = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = objects.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_attribute, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = objects[position]
        (holder.itemView as CheckBox).apply {
            // Detach the old listener first: a recycled checkbox still holds the previous row's
            // listener, and setting isChecked below would otherwise write this row's state into
            // that other object.
            setOnCheckedChangeListener(null)
            text = item.title
            isChecked = item.isChecked
            setOnCheckedChangeListener { _, checked -> item.isChecked = checked }
        }
    }

    class VH(view: View) : RecyclerView.ViewHolder(view)
}
