/*
 * Lists cart discounts, showing each discount's label and marking the applied ones with an icon.
 */
package com.bravevo.ecom.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravevo.ecom.R
import com.bravevo.ecom.db.model.CartDiscounts
import com.alnolin.hfradapter.HFRAdapter

class CartDiscountAdapter : HFRAdapter<CartDiscounts, CartDiscountAdapter.VH>() {

    override fun onBindItemViewHolder(vh: VH?, position: Int, type: Int) {
        vh?.bind(items[position])
    }

    class VH(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(cartDiscounts: CartDiscounts) {

            itemView.findViewById<TextView>(R.id.tv_cartDiscountLabel).text = cartDiscounts.label

            // isApplied must be non-null or the !! throws. Both branches set the icon's
            // visibility, so a reused row never keeps the previous discount's state.
            if (cartDiscounts.isApplied!!) {

                itemView.findViewById<ImageView>(R.id.iv_appliedCampaign).visibility = View.VISIBLE
            } else {
                // INVISIBLE, unlike GONE, still takes up the icon's space in the layout.
                itemView.findViewById<ImageView>(R.id.iv_appliedCampaign).visibility = View.INVISIBLE
            }

        }

    }

    override fun viewHolder(view: View, type: Int): VH = VH(view)

    override fun layoutId(type: Int): Int = R.layout.item_cart_discount
}
