/*
 * Shows a mixed list of coupons and campaigns, all in the coupon row layout, and picks the holder
 * from each item's runtime type. getItemType maps CouponItem to COUPON and CartDiscounts to
 * CAMPAIGN. viewHolder builds VH for COUPON and CampaignVH for every other type, and
 * onBindItemViewHolder casts to match. Coupon rows report a use tap through the ItemClickListener
 * given to setClickListener, while campaign rows call mApplyCampaignFunc.
 */
package com.bravevo.ecom.adapters

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bravevo.ecom.R
import com.bravevo.ecom.db.model.CartDiscounts
import com.bravevo.ecom.db.model.CouponItem
import com.bravevo.ecom.ui.extension.getColorCompat
import com.bravevo.ecom.ui.extension.setHidden
import com.bravevo.ecom.ui.extension.tint
import com.bravevo.ecom.ui.extension.toggleVisibility
import com.bravevo.ecom.ui.extension.bold
import com.bravevo.ecom.utils.DateUtils
import com.alnolin.hfradapter.HFRAdapter

class CouponRVAdapter(private val isComingFromMyAccount: Boolean?) : HFRAdapter<Any, RecyclerView.ViewHolder>() {

    private var COUPON = 0
    private val CAMPAIGN = 1

    /**
     * It is read when a campaign row is bound, so rows bound before it is set do nothing on tap
     * until they are bound again.
     */
    var mApplyCampaignFunc : ((item: CartDiscounts)-> Unit)? = null

    private var couponAdapterListener: CouponAdapterListener? = null

    fun setCouponAdapterListener(couponAdapterListener: CouponAdapterListener) {
        this.couponAdapterListener = couponAdapterListener
    }

    interface CouponAdapterListener {
        fun onCouponClicked()
    }


    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int, type: Int) {

        // Every type other than COUPON takes this path, including -1 for an unknown item, and
        // CampaignVH then fails when it casts that item to CartDiscounts.
        if (type == COUPON) {

            val vh = viewHolder as VH

            val data = items[position]

            vh.bind(data, position)

        } else {

            val vh = viewHolder as CampaignVH
            val data = items[position]

            vh.bind(data, position, mApplyCampaignFunc)

        }

    }

    inner class VH(view: View): RecyclerView.ViewHolder(view) {

        @SuppressLint("ResourceType")
        fun bind(item: Any, position: Int) {

            val item = item as CouponItem


            itemView.apply {
                // Coupon rows clear the code label, while campaign rows hide it.
                findViewById<TextView>(R.id.tv_couponCode).text = ""
                findViewById<TextView>(R.id.tv_couponCondition).text = item.couponDescription
                findViewById<TextView>(R.id.tv_couponEndDate).text = DateUtils.serverFormattedDate(DateUtils.fromServerFormattedDateTimeZone(item.couponEndAt.toString()))
                findViewById<TextView>(R.id.tv_couponName).text = item.couponTitle
                findViewById<TextView>(R.id.tv_couponName).run {
                    bold(this)
                }

            // Both flags must be non-null, and a coupon counts as usable only when it is both
            // active and applicable. Each branch sets the same views' visibility and colours, so a
            // reused row keeps nothing from its last item.
            if (item.couponIsActive!! && item.couponIsApplicable!!) {

                findViewById<TextView>(R.id.tv_couponNotActive).setHidden(true)
                findViewById<TextView>(R.id.tv_whyNotActive).setHidden(true)

                findViewById<TextView>(R.id.tv_couponName).setTextColor(context.getColorCompat(R.color.black))
                findViewById<TextView>(R.id.tv_couponEndDate).setTextColor(context.getColorCompat(R.color.black))

                findViewById<ImageView>(R.id.iv_couponDiscountAmount).tint(resources.getColor(R.color.black), PorterDuff.Mode.MULTIPLY)

                // Even in the usable case the button stays hidden when isComingFromMyAccount is
                // true, and that flag must be non-null here.
                findViewById<CardView>(R.id.btn_useCoupon).setHidden(isComingFromMyAccount!!)

            }
            else{

                findViewById<TextView>(R.id.tv_couponNotActive).setHidden(false)
                findViewById<TextView>(R.id.tv_whyNotActive).setHidden(false)

                // Each reason goes on its own line, so ["expired", "min total"] shows as two
                // lines, and a null list shows nothing.
                findViewById<TextView>(R.id.tv_couponNotActive).text = (  item?.couponReason?.joinToString("\n") ?: "" )

                findViewById<CardView>(R.id.btn_useCoupon).setHidden(true)

                findViewById<ImageView>(R.id.iv_couponDiscountAmount).tint(resources.getColor(R.color.darker_grey), PorterDuff.Mode.MULTIPLY)

                findViewById<TextView>(R.id.tv_couponName).setTextColor(context.getColorCompat(R.color.darker_grey))
                findViewById<TextView>(R.id.tv_couponEndDate).setTextColor(context.getColorCompat(R.color.darker_grey))

            }


                itemView.findViewById<CardView>(R.id.btn_useCoupon).setOnClickListener {
                    // The state is checked again when the button is tapped. mClickListener must
                    // already be set through setClickListener, and the coupon's id and title must
                    // be non-null, or the !! throws.
                    if (item.couponIsActive!! && item.couponIsApplicable!!) {

                        mClickListener!!.onItemClick(
                            this.findViewById<LinearLayout>(R.id.layout_couponItem),
                            position, item.couponId!!, item.couponTitle!!
                        )
                    }
                }


            findViewById<TextView>(R.id.tv_whyNotActive).setOnClickListener {
                    findViewById<TextView>(R.id.tv_couponNotActive).apply {
                        // Shows or hides the reasons text that the not-usable branch filled in.
                        toggleVisibility(this)
                    }
                }
            }




        }

    }

    inner class CampaignVH(view: View): RecyclerView.ViewHolder(view) {

        fun bind(item: Any, position: Int, mApplyCampaignFunc : ((item: CartDiscounts)-> Unit)? ) {

            val item = item as CartDiscounts

            itemView.apply {
                findViewById<TextView>(R.id.tv_couponName).text = item.label

                // Hides the views that only coupons use: the not-active reasons, the end date and
                // the code.
                findViewById<TextView>(R.id.tv_couponNotActive).setHidden(true)

                findViewById<TextView>(R.id.tv_couponEndDate).setHidden(true)

                findViewById<TextView>(R.id.tv_couponCode).setHidden(true)

                findViewById<TextView>(R.id.tv_couponName).run {
                    bold(this)
                }

                findViewById<TextView>(R.id.tv_couponName).setTextColor(context.getColorCompat(R.color.black))


                // The tap passes the bound discount to the callback given at bind time, with no
                // state check like the one coupon rows make.
                findViewById<CardView>(R.id.btn_useCoupon).setOnClickListener {
                    mApplyCampaignFunc?.invoke(item)
                }
                // A null, empty or whitespace-only description hides the condition line, and both
                // branches set its visibility so a reused row is reset.
                if (item.description.isNullOrBlank()){

                    findViewById<TextView>(R.id.tv_couponCondition).setHidden(true)
                }else{

                    findViewById<TextView>(R.id.tv_couponCondition).setHidden(false)
                    findViewById<TextView>(R.id.tv_couponCondition).text = item.description

                }
            }





        }

    }

    override fun getItemType(position: Int): Int {

        val item = items[position]

        // The type is decided per position from the item's class, so coupons and campaigns may
        // appear in any order.
        return when(item) {
            is CouponItem -> COUPON
            is CartDiscounts -> CAMPAIGN
            else -> -1
        }

    }

    override fun viewHolder(view: View, type: Int): RecyclerView.ViewHolder {

        return if (type == COUPON)  VH(view) else CampaignVH(view)

    }

    /**
     * Every type inflates this one layout, which is why campaign rows hide the views only coupons
     * use.
     */
    override fun layoutId(type: Int): Int = R.layout.item_coupon


    private var mClickListener: ItemClickListener? = null

    fun setClickListener(itemClickListener: ItemClickListener) {
        mClickListener = itemClickListener
    }

    interface ItemClickListener {
        fun onItemClick(
            view: View,
            position: Int,
            couponId: String,
            title: String
        )
    }
}
