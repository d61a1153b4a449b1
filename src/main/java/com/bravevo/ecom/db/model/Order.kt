/*
 * Describes one order as a flat set of mutable fields, each mapped by Gson's SerializedName to a
 * JSON key, so Gson can read an order payload into it and write it back. Totals, payment and
 * delivery details, state flags, products, discounts, addresses, pickup location and an optional
 * rating request all sit on this one object.
 */
package com.bravevo.ecom.db.model

import com.google.gson.annotations.SerializedName
import com.bravevo.ecom.db.model.requests.OrderRateRequestNew

/**
 * Every field is nullable except addresses, which Kotlin callers must always pass. The JSON key
 * reference fills referenceNo. total is a Double while the other totals are Float. If a Kotlin
 * caller leaves them out, cancelInformationMessage and alternativeProductPreference default to an
 * empty string and orderScore to null.
 */
data class Order(
    @SerializedName("deliveryDate")
    var deliveryDate: String?,
    @SerializedName("deliveryAt")
    var deliveryAt: String?,
    @SerializedName("id")
    var id:String?,
    @SerializedName("status")
    var status:String?,
    @SerializedName("bagCount")
    var bagCount:Int?,
    @SerializedName("totalBagPrice")
    var totalBagPrice:Float?,
    @SerializedName("reference")
    var referenceNo:String?,
    @SerializedName("total")
    var total:Double?,
    @SerializedName("carrier")
    var carrier:String?,
    @SerializedName("note")
    var note:String?,
    @SerializedName("addresses")
    var addresses: OrderAddresses,
    @SerializedName("products")
    var products:List<Product>?,
    @SerializedName("paymentMethod")
    var paymentMethod:String?,
    @SerializedName("paymentStatus")
    var paymentStatus:String?,
    @SerializedName("createdAt")
    var createdAt:String?,
    @SerializedName("couponDiscountDetail")
    var couponDiscountDetail:CouponDiscountDetail?,
    @SerializedName("campaignDiscountDetail")
    var campaignDiscountDetail:List<CampaignDiscountDetail>?,
    @SerializedName("isCancelable")
    var isCancelable:Boolean?,
    @SerializedName("isSlotSwitchable")
    var isSlotSwitchable:Boolean?,
    @SerializedName("isRateable")
    var isRateable:Boolean?,
    @SerializedName("totalCampaignDiscount")
    var totalCampaignDiscount:Float?,
    @SerializedName("totalCouponDiscount")
    var totalCouponDiscount:Float?,
    @SerializedName("totalDelivery")
    var totalDelivery:Float?,
    @SerializedName("totalProduct")
    var totalProduct:Float?,
    @SerializedName("pickLocation")
    var pickLocation: PickLocation?,
    @SerializedName("cancelInformationMessage")
    var cancelInformationMessage: String? = "",
    @SerializedName("totalProductWithoutDiscount")
    var totalProductWithoutDiscount:Float?,
    @SerializedName("alternativeProductPreference")
    var alternativeProductPreference:String? = "",
    @SerializedName("orderScore")
    var orderScore:OrderRateRequestNew? = null
)
