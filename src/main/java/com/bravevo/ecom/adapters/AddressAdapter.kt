/*
 * Shows a list of CAddress records, one row per address, with the alias, the full address plus
 * description, and a path built from the address's place names. The adapter passes each item and
 * its position to VH.bind. VH.bind fills the row's views and wires the more-options icon to
 * onMoreOptionsFunc, so the caller learns which address and which row were tapped.
 */
package com.bravevo.ecom.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravevo.ecom.R
import com.bravevo.ecom.db.model.core.CAddress
import com.alnolin.hfradapter.HFRAdapter

class AddressAdapter : HFRAdapter<CAddress, AddressAdapter.VH>() {

    /**
     * Each bind reads the value held at that moment, so a later change reaches a row only when
     * that row is bound again.
     */
    var onMoreOptionsFunc: ((CAddress, Int) -> Unit)? = null

    override fun onBindItemViewHolder(viewHolder: VH?, position: Int, type: Int) {

        val data = items[position]

        viewHolder?.bind(data, position, onMoreOptionsFunc)

    }

    class VH(view: View): RecyclerView.ViewHolder(view) {


        fun bind(data: CAddress, position: Int, onMoreOptionsFunc: ((CAddress, Int)-> Unit)?) {

            var city = ""
            var addressContext = ""

            // Place names after the first one, separated by '/'
            data.geoNames?.drop(1)?.forEach { place ->

                   val lastElement = place == (data.geoNames?.lastOrNull())

                   // A place equal to the last one gets no trailing slash, so names [A, B, C] give
                   // "B/C" and a list with a single name gives an empty path.
                   addressContext += if (lastElement) "${place.name}" else "${place.name}/"

            }

            // This always yields an empty string, even when the last place exists, and it is never
            // shown.
            city = data.geoNames?.lastOrNull()?.let { place ->

                ""

            } ?: ""

            itemView.findViewById<TextView>(R.id.tv_addressAlias).text = data.alias

            // Each null part becomes an empty string, so a row with neither part shows only the
            // separating space.
            itemView.findViewById<TextView>(R.id.tv_addressExp).text =
                "${data.fullAddress ?: ""} ${data.description ?: ""}"

            itemView.findViewById<TextView>(R.id.tv_addressDesc).text =
                "${addressContext}"

            itemView.findViewById<ImageView>(R.id.ib_addressMoreButton).setOnClickListener {

                onMoreOptionsFunc?.invoke(
                    data,
                    position
                )

            }

        }

    }

    override fun viewHolder(view: View, type: Int): VH = VH(view)

    override fun layoutId(type: Int): Int = R.layout.item_address2



}
