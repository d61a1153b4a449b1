/*
 * Lists an order's products in item_order_product rows, each showing the name, the amount after "x
 * " and the price after the ₺ sign.
 */
package com.bravevo.ecom.adapters.slider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravevo.ecom.R
import com.bravevo.ecom.db.model.Product

/** An order's products: name, amount and price. */
class OrderSummaryWithoutFeaturesAdapter(private val context: Context) :
    RecyclerView.Adapter<OrderSummaryWithoutFeaturesAdapter.VH>() {

    private var products: List<Product> = emptyList()

    fun setItems(list: List<Product>?) {
        // A null list empties the adapter rather than keeping the old products.
        products = list.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(context).inflate(R.layout.item_order_product, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val product = products[position]
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_productName).text = product.name
            // currentAmount is a Float, so an amount of 2 prints as "x 2.0".
            findViewById<TextView>(R.id.tv_productAmount).text = "x ${product.currentAmount}"
            // No rounding or locale formatting: 12.5f prints "₺ 12.5" and a null price prints "₺
            // 0.0".
            findViewById<TextView>(R.id.tv_productPrice).text = "₺ ${product.price ?: 0f}"
        }
    }

    class VH(view: View) : RecyclerView.ViewHolder(view)
}
