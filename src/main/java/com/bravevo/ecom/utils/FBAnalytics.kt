/*
 * Turns app events such as logins, ad impressions, cart changes, checkout steps, purchases and
 * searches into analytics payloads. Each public method builds its own parameter Bundles and hands
 * them to two private wrappers, logEventFB for Firebase and logFacebookEvent for Facebook, which
 * catch and log any exception. Google Analytics hits are built with HitBuilders and sent once to
 * the GLOBAL tracker and once to the ECOMMERCE tracker, with the screen name set just before each
 * send. Cart and checkout methods read amounts and items from GlobalCart and its userCart. Obsalio
 * user profiles are pushed on login, sign-up and region changes.
 */
package com.bravevo.ecom.utils

import android.app.Activity
import android.os.Bundle
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.android.gms.analytics.ecommerce.Promotion
import com.google.android.gms.analytics.ecommerce.Product as AnalyticsProduct
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.bravevo.ecom.App
import com.bravevo.ecom.Constants
import com.bravevo.ecom.GlobalCart
import com.bravevo.ecom.db.EasySharedPref
import com.bravevo.ecom.db.model.Category
import com.bravevo.ecom.db.model.PaymentProviders
import com.bravevo.ecom.db.model.Product
import com.bravevo.ecom.db.model.Timeslot
import com.bravevo.ecom.db.model.User
import com.bravevo.ecom.db.model.UserToWS
import com.bravevo.ecom.db.model.core.CBaseAd
import com.obsalio.Obsalio
import com.obsalio.ObsalioUser
import com.obsalio.events.ObsalioEventCategoryView
import com.obsalio.events.ObsalioEventLogin
import com.obsalio.events.ObsalioEventRegister
import com.obsalio.events.ObsalioEventSearch
import com.obsalio.events.commerce.ObsalioEventCartAddProduct
import com.obsalio.events.commerce.ObsalioEventCartRemoveProduct
import com.obsalio.events.commerce.ObsalioEventCartView
import com.obsalio.events.commerce.ObsalioEventProductView
import com.obsalio.events.commerce.ObsalioEventWishList
import com.obsalio.events.commerce.ObsalioProduct
import com.segmentify.segmentifyandroidsdk.SegmentifyManager
import com.segmentify.segmentifyandroidsdk.model.BasketModel
import com.segmentify.segmentifyandroidsdk.model.CheckoutModel
import com.segmentify.segmentifyandroidsdk.model.ProductModel
import com.segmentify.segmentifyandroidsdk.model.RecommendationModel
import com.segmentify.segmentifyandroidsdk.utils.SegmentifyCallback
import timber.log.Timber
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Currency

/**
 * Single entry point that fans each app event out to Firebase Analytics, the Facebook SDK, Google
 * Analytics (two trackers), Segmentify and Obsalio. Obsalio calls run only while
 * Constants.OBSALIO_ENABLED is set.
 */
object FBAnalytics {
    /**
     * ISO 4217 code placed in every currency parameter, in the Google Analytics "&cu" field and in
     * Currency.getInstance for the Facebook purchase; all amounts are reported in this one
     * currency with no conversion.
     */
    private const val CURRENCY = "TRY"

    /**
     * Sends only the Firebase "login" event, unlike logSignUp, which also sends to Facebook. With
     * Obsalio on, the login event goes out before the profile update, and a null user id is sent
     * as an empty string.
     */
    fun loginEvent(user: User) {
        logEventFB("login")
        if (Constants.OBSALIO_ENABLED) {
            Obsalio.sendEvent(ObsalioEventLogin(user.id ?: ""))
            setObsalioUser(user)
        }
    }

    /**
     * Sends "sign_up" to both Firebase and Facebook, then the same Obsalio sequence as loginEvent:
     * the register event, then the profile.
     */
    fun logSignUp(user: User) {
        logEventFB("sign_up")
        logFacebookEvent("sign_up")
        if (Constants.OBSALIO_ENABLED) {
            Obsalio.sendEvent(ObsalioEventRegister(user.id ?: ""))
            setObsalioUser(user)
        }
    }

    /**
     * Reports a failed service call to Firebase only, with the status code carried as a string
     * parameter named "code".
     */
    @JvmStatic
    fun logServiceErrorEvent(code: String) {
        val parameters = Bundle()
        parameters.putString("code", code)
        logEventFB("status_code_error", parameters)
    }

    /**
     * Sends a Google Analytics event hit only, with the same category, action and empty label on
     * both trackers; the user argument is not read. setScreenName stays on each tracker, so later
     * hits keep "user_registered" until another method sets a new screen name.
     */
    @JvmStatic
    fun logNewUserRegistered(user: UserToWS) {
        val tracker = App.instance.getDefaultTracker(App.TrackerName.GLOBAL_TRACKER)
        tracker.setScreenName("user_registered")
        tracker.send(
            HitBuilders.EventBuilder()
                .setCategory("user")
                .setAction("register")
                .setLabel("")
                .build()
        )

        val eTracker = App.instance.getDefaultTracker(App.TrackerName.ECOMMERCE_TRACKER)
        eTracker.setScreenName("user_registered")
        eTracker.send(
            HitBuilders.EventBuilder()
                .setCategory("user")
                .setAction("register")
                .setLabel("")
                .build()
        )
    }

    /**
     * setCurrentScreen failures are logged through Timber and not rethrown, so screen tracking
     * never interrupts the calling Activity.
     */
    @JvmStatic
    fun logScreen(activity: Activity, screenName: String) {
        try {
            App.fbAnalytics().setCurrentScreen(activity, screenName, null)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Uses the fixed creative prefix "start_shopping_icon" with the sponsor view event name.
     */
    @JvmStatic
    fun logAdSponsorViewMain(ad: CBaseAd)
    {
        logAdSponsorView(ad, "start_shopping_icon")
    }

    @JvmStatic
    fun logAdSponsorClickMain(ad: CBaseAd)
    {
        logAdSponsorClick(ad, "start_shopping_icon")
    }

    /**
     * The event name ends in "_view", so logAd reports a Google Analytics "view" promotion action
     * for it.
     */
    @JvmStatic
    fun logAdSponsorView(ad: CBaseAd, creativeName: String)
    {
        logAd("promo_sponsor_view", ad, creativeName)
    }

    /**
     * The event name ends in "_click", so logAd reports a Google Analytics "click" promotion
     * action for it.
     */
    @JvmStatic
    fun logAdSponsorClick(ad: CBaseAd, creativeName: String)
    {
        logAd("promo_sponsor_click", ad, creativeName)
    }

    /**
     * Category-page masthead creative, sent through the generic A_promo_view path.
     */
    @JvmStatic
    fun logAdViewCategory(ad: CBaseAd)
    {
        logAdView(ad, "cat_top_masthead")
    }

    @JvmStatic
    fun logAdClickCategory(ad: CBaseAd)
    {
        logAdClick(ad, "cat_top_masthead")
    }

    /**
     * Generic promotion view. Callers choose the creative prefix; the fixed-placement helpers
     * below reuse this same event name.
     */
    @JvmStatic
    fun logAdView(ad: CBaseAd, creativeName: String)
    {
        logAd("A_promo_view", ad, creativeName)
    }

    @JvmStatic
    fun logAdClick(ad: CBaseAd, creativeName: String)
    {
        logAd("A_promo_click", ad, creativeName)
    }

    /**
     * Uses the same event name as logAdView, so placements are told apart only by the creative
     * prefix, here "listcat_mid_banner".
     */
    @JvmStatic
    fun logAdProductView(ad: CBaseAd) {
        logAd("A_promo_view", ad, "listcat_mid_banner")
    }

    @JvmStatic
    fun logAdProductClick(ad: CBaseAd) {
        logAd("A_promo_click", ad, "listcat_mid_banner")
    }

    /**
     * Cart-screen banner placements; the view and click variants differ only in event name.
     */
    @JvmStatic
    fun logAdCartView(ad: CBaseAd) {
        logAd("A_promo_view", ad, "cart_mid_banner")
    }

    @JvmStatic
    fun logAdCartClick(ad: CBaseAd) {
        logAd("A_promo_click", ad, "cart_mid_banner")
    }

    @JvmStatic
    fun logAdCartEndView(ad: CBaseAd) {
        logAd("A_promo_view", ad, "cart_end_banner")
    }

    @JvmStatic
    fun logAdCartEndClick(ad: CBaseAd) {
        logAd("A_promo_click", ad, "cart_end_banner")
    }

    /**
     * Checkout banner placement, following the same view/click pattern as the cart banners.
     */
    @JvmStatic
    fun logAdCheckoutView(ad: CBaseAd) {
        logAd("A_promo_view", ad, "checkout_banner")
    }

    @JvmStatic
    fun logAdCheckoutClick(ad: CBaseAd) {
        logAd("A_promo_click", ad, "checkout_banner")
    }

    /**
     * Builds identical promotion fields for Firebase, Facebook and Google Analytics. For example,
     * ad id 42, brand "B", title "T", version 3 and creative "cart_mid_banner" give promo_id
     * "prom_42", promo_name "B_T" and promo_creative "cart_mid_banner_3". A null field is
     * concatenated as the text "null".
     */
    @JvmStatic
    private  fun logAd(
        eventName: String, ad: CBaseAd,
        creativeName: String, extraParams: Bundle = Bundle()
    )
    {
        val bundle = Bundle()
        bundle.putString("promo_id", "prom_" + ad.id)
        bundle.putString("promo_name", ad.brand + "_" + ad.title)
        bundle.putString("promo_creative", creativeName + "_" + ad.version)
        // extraParams is merged last, so its keys would replace the three promo keys. Every call
        // in this object passes only three arguments, so it is always the empty default.
        bundle.putAll(extraParams)
        logEventFB(eventName, bundle)

        // The Facebook payload is a separate Bundle with the same keys, so each SDK receives its
        // own instance.
        val fbArgs = Bundle()
        fbArgs.putString("promo_id", "prom_" + ad.id)
        fbArgs.putString("promo_name", ad.brand + "_" + ad.title)
        fbArgs.putString("promo_creative", creativeName + "_" + ad.version)
        fbArgs.putAll(extraParams)
        logFacebookEvent(eventName, fbArgs)

        //to Google
        val promoAction = if (eventName.endsWith("_view")) "view" else "click"
        // The promotion action comes from the event-name suffix: "A_promo_view" gives "view", and
        // "promo_sponsor_click" gives "click". Any name not ending in "_view" counts as a click.
        val promotion: Promotion = Promotion()
            .setId("prom_" + ad.id)
            .setName(ad.brand + "_" + ad.title)
            .setCreative(creativeName + "_" + ad.version)

        // A single builder is built twice, once for each tracker, so both receive the same
        // promotion hit.
        val builder = HitBuilders.ScreenViewBuilder()
            .addPromotion(promotion)
            .setPromotionAction(promoAction)

        // The screen name is the event name itself and remains on the tracker for later hits.
        val tracker = App.instance.getDefaultTracker(App.TrackerName.GLOBAL_TRACKER)
        tracker.setScreenName(eventName)
        tracker.send(builder.build())

        val eTracker = App.instance.getDefaultTracker(App.TrackerName.ECOMMERCE_TRACKER)
        eTracker.setScreenName(eventName)
        eTracker.send(builder.build())
    }

    /**
     * Prefixes the screen with "onload_", so "cat_list" is sent as "onload_cat_list". A null
     * bundle becomes an empty Bundle for Firebase through logEventFB but is passed to Facebook as
     * null.
     */
    @JvmStatic
    fun logLoadEvent(screenName: String, bundle: Bundle?) {
        logEventFB("onload_$screenName", bundle)
        logFacebookEvent("onload_$screenName", bundle)
    }

    /**
     * Prefixes the name with "click_", so "basket" is sent as "click_basket" to both Firebase and
     * Facebook.
     */
    @JvmStatic
    fun logClickEvent(clickName: String, bundle: Bundle?) {
        logEventFB("click_$clickName", bundle)
        logFacebookEvent("click_$clickName", bundle)
    }

    /**
     * The whole body sits in one try block, so an exception in any step skips every send after it,
     * including the Google Analytics and Obsalio parts.
     */
    @JvmStatic
    fun logBeginCheckout(globalCart: GlobalCart) {
        try {
            val discountType: String
            val discountId: String
            val discountLabel: String

            // A coupon takes precedence over discounts. With idUserCoupon set, the type is
            // "coupon" even when discounts are also selected. Otherwise, only the first selected
            // discount's label and id are reported. With neither, all three fields are empty
            // strings.
            if (globalCart.userCart?.cart?.idUserCoupon.isNullOrBlank()) {
                if (globalCart.userCart?.selectedDiscounts.isNullOrEmpty()) {
                    discountType = ""
                    discountLabel = ""
                    discountId = ""
                } else {
                    discountType = "discount"
                    discountLabel = globalCart.userCart?.selectedDiscounts?.firstOrNull()?.label ?: ""
                    discountId = globalCart.userCart?.selectedDiscounts?.firstOrNull()?.discountId ?: ""
                }
            } else  {
                discountType = "coupon"
                discountLabel = globalCart.userCart?.appliedCoupon?.name ?: ""
                discountId = globalCart.userCart?.cart?.idUserCoupon ?: ""
            }

            val bundle = Bundle()
            // The cart id doubles as transaction_id and may be null, which putString accepts.
            bundle.putDouble("value", globalCart.getCartTotal().toDouble())
            bundle.putString("currency", CURRENCY)
            bundle.putString("transaction_id", globalCart.userCart?.cart?.id)
            bundle.putString("discount_id", discountId)
            bundle.putString("discount_type", discountType)
            bundle.putString("discount_label", discountLabel)

            logEventFB("begin_checkout", bundle)

            // Passing the cart total as valueToSum makes logFacebookEvent choose the
            // three-argument logEvent overload. fb_payment_info_available is always 0 here.
            val fbParams = Bundle()
            fbParams.putString("fb_content_id", globalCart.userCart?.cart?.id)
            fbParams.putInt("fb_num_items", globalCart.getCartProductsNumber())
            fbParams.putString("fb_currency", CURRENCY)
            fbParams.putInt("fb_payment_info_available", 0)
            fbParams.putString("discount_id", discountId)
            fbParams.putString("discount_type", discountType)
            fbParams.putString("discount_label", discountLabel)
            logFacebookEvent("fb_mobile_initiated_checkout", fbParams, globalCart.getCartTotal().toDouble())

            // Marks Google Analytics checkout step 1 and attaches every cart product. A null
            // cartProducts list sends the hit with no products.
            val productAction = ProductAction(ProductAction.ACTION_CHECKOUT)
            productAction.setCheckoutStep(1)
            val builder = HitBuilders.ScreenViewBuilder()

            for (item in globalCart.cartProducts.orEmpty()) {
                builder.addProduct(convertProductToAnalyticsProduct(item))
            }
            builder.setProductAction(productAction)
            val tracker = App.instance.getDefaultTracker(App.TrackerName.GLOBAL_TRACKER)
            tracker.setScreenName("A_checkout")
            tracker.send(builder.build())
            val eTracker = App.instance.getDefaultTracker(App.TrackerName.ECOMMERCE_TRACKER)
            eTracker.setScreenName("A_checkout")
            eTracker.send(builder.build())

            // The Obsalio campaign event is sent only after all the other SDKs have received
            // begin_checkout.
            if (Constants.OBSALIO_ENABLED) {
                usedCampaign()
            }


        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Reports the completed order to Firebase, Facebook, Segmentify, Google Analytics and Obsalio
     * in that order. One try block covers everything, so a failure stops the remaining sends.
     */
    @JvmStatic
    fun logFinishCheckout(globalCart: GlobalCart) {
        try {
            val bundle = Bundle()
            bundle.putDouble("value", globalCart.getCartTotal().toDouble())
            bundle.putString("currency", CURRENCY)
            bundle.putDouble("shipping", globalCart.getServiceFee().toDouble())
            bundle.putString("transaction_id", globalCart.userCart?.cart?.id)
            // "coupon" and "coupon_discount" carry the same value. Each null discount total is
            // sent as 0.0 instead of being left out.
            bundle.putDouble("coupon", globalCart.userCart?.couponDiscountTotal?.toDouble() ?: 0.0)
            bundle.putDouble("total_discount", globalCart.userCart?.totalFinalDiscount?.toDouble() ?: 0.0)
            bundle.putDouble("campaign_discount", globalCart.userCart?.campaignDiscountTotal?.toDouble() ?: 0.0)
            bundle.putDouble("product_discount", globalCart.userCart?.productTotalDiscount?.toDouble() ?: 0.0)
            bundle.putDouble("cartTotal_discount", globalCart.userCart?.cartTotalEndDiscount?.toDouble() ?: 0.0)
            bundle.putDouble("shipping_discount", globalCart.userCart?.shippingTotalDiscount?.toDouble() ?: 0.0)
            bundle.putDouble("coupon_discount", globalCart.userCart?.couponDiscountTotal?.toDouble() ?: 0.0)

            logEventFB("ecommerce_purchase", bundle)

            val fbBundle = Bundle()
            fbBundle.putString("fb_content_id", globalCart.userCart?.cart?.id)
            fbBundle.putInt("fb_num_items", globalCart.getCartProductsNumber())
            fbBundle.putInt("fb_payment_info_available", 0)
            fbBundle.putString("fb_currency", CURRENCY)
            fbBundle.putDouble("total_discount", globalCart.userCart?.totalFinalDiscount?.toDouble() ?: 0.0)
            fbBundle.putDouble("campaign_discount", globalCart.userCart?.campaignDiscountTotal?.toDouble() ?: 0.0)
            fbBundle.putDouble("product_discount", globalCart.userCart?.productTotalDiscount?.toDouble() ?: 0.0)
            fbBundle.putDouble("cartTotal_discount", globalCart.userCart?.cartTotalEndDiscount?.toDouble() ?: 0.0)
            fbBundle.putDouble("shipping_discount", globalCart.userCart?.shippingTotalDiscount?.toDouble() ?: 0.0)
            fbBundle.putDouble("coupon_discount", globalCart.userCart?.couponDiscountTotal?.toDouble() ?: 0.0)
            // The BigDecimal is built from the total's string form, so it keeps the decimal digits
            // the total prints as rather than a binary expansion.
            App.facebookAnalytics().logPurchase(BigDecimal(globalCart.getCartTotal().toString()), Currency.getInstance(CURRENCY), fbBundle)

            // The Segmentify list comes from userCart.products, while the Google Analytics hit
            // below uses cartProducts. Prices are rounded with MathUtils.roundTo2Digits, and a
            // null price is sent as 0.
            val productModelList: ArrayList<ProductModel> = ArrayList()
            globalCart.userCart?.products?.forEach { product ->
                val productModel = ProductModel()
                productModel.productId = product.id
                productModel.price = MathUtils.roundTo2Digits(product.price ?: 0f).toDouble()
                productModel.quantity = product.quantity.toInt()
                productModelList.add(productModel)
            }

            val checkoutModel = CheckoutModel().apply {
                productList = productModelList
                totalPrice = globalCart.getCartTotal().toDouble()
            }

            // The recommendations returned for the purchase are ignored by the empty callback.
            SegmentifyManager.sendPurchase(checkoutModel, object : SegmentifyCallback<ArrayList<RecommendationModel>>() {
                override fun onDataLoaded(data: ArrayList<RecommendationModel>) {
                }
            })

            // The cart id becomes the Google Analytics transaction id, and the service fee becomes
            // its shipping amount.
            val productAction = ProductAction(ProductAction.ACTION_PURCHASE)
                .setTransactionId(globalCart.userCart?.cart?.id)
                .setTransactionShipping(globalCart.getServiceFee().toDouble())

            val builder = HitBuilders.ScreenViewBuilder()
            for (item in globalCart.cartProducts.orEmpty()) {
                builder.addProduct(convertProductToAnalyticsProduct(item))
            }

            builder.setProductAction(productAction)
            val tracker = App.instance.getDefaultTracker(App.TrackerName.GLOBAL_TRACKER)
            tracker.setScreenName("A_transaction")
            // "&cu" set through Tracker.set stays on the tracker, so later hits from this tracker
            // also carry the currency.
            tracker.set("&cu",CURRENCY)
            tracker.send(builder.build())

            val eTracker = App.instance.getDefaultTracker(App.TrackerName.ECOMMERCE_TRACKER)
            eTracker.setScreenName("A_transaction")
            eTracker.set("&cu",CURRENCY)
            eTracker.send(builder.build())

            // The Obsalio purchase is sent last, only when that integration is enabled.
            if (Constants.OBSALIO_ENABLED) {
                sendPurchasedEvent(globalCart)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Takes sale and total prices from GlobalCart.instance but product and category data from the
     * globalCart argument. The four lists are filled in parallel, so index i in each refers to the
     * same cart product.
     */
    private fun sendPurchasedEvent(globalCart: GlobalCart) {
        val salePrice = GlobalCart.instance.cartSubtotal.toDouble()
        val totalPrice = GlobalCart.instance.getCartTotal().toDouble()

        val obsalioPurchase =
            YunusMarketPurchase(salePrice, totalPrice, listOf())

        val productIds = ArrayList<String>()
        val productNames = ArrayList<String>()
        val categoryIds = ArrayList<String>()
        val categoryNames = ArrayList<String>()

        // Null product ids and names are added as empty strings, so the lists keep one entry per
        // product.
        globalCart.cartProducts?.forEach {
            productIds.add(it.id ?: "")
            productNames.add(it.name ?: "")
            var catIds = ""
            var catNames = ""

            // Joins each product's categories with commas. For example, categories (5, "Fruit")
            // and (7, "Veg") give "5,7" and "Fruit,Veg". A product with no categories adds "" to
            // both lists, and a null category element contributes "null".
            it.categories?.forEach { c ->
                catIds = when (catIds.isNotBlank()) {
                    true -> "$catIds,${c?.id}"
                    false -> c?.id.toString()
                }

                catNames = when (catNames.isNotBlank()) {
                    true -> "$catNames,${c?.name}"
                    false -> c?.name.toString()
                }
            }

            categoryNames.add(catNames)
            categoryIds.add(catIds)
        }

        obsalioPurchase.categoryId = categoryIds
        obsalioPurchase.categoryName = categoryNames
        obsalioPurchase.productId = productIds
        obsalioPurchase.productName = productNames
        // The coupon label defaults to an empty string when no coupon is applied.
        obsalioPurchase.coupon = GlobalCart.instance.userCart?.appliedCoupon?.label ?: ""

        Obsalio.sendEvent(obsalioPurchase)
    }

    /**
     * Checkout steps are sent as the strings "1" (address), "2" (delivery) and "3" (payment).
     */
    @JvmStatic
    fun logCheckoutStepAddress(option: String) {
        logCheckoutStep("1", option)
    }

    @JvmStatic
    fun logCheckoutStepDelivery(carrier: String?, timeSlot: Timeslot?) {
        // Builds the option from the slot's times. A null timeslot gives "null - null". The
        // carrier goes in as an extra parameter merged by logCheckoutStep.
        val option = "${timeSlot?.timeStart} - ${timeSlot?.timeEnd}"
        val params = Bundle()
        params.putString("carrier", carrier)
        logCheckoutStep("2", option, params)
    }

    @JvmStatic
    fun logCheckoutStepPayment(paymentProviders: PaymentProviders?) {
        // A null provider or a null name is sent as the text "null", because toString is called on
        // the nullable value.
        logCheckoutStep("3", paymentProviders?.name.toString())
    }

    /**
     * The else belongs to the inner if. A root category is sent as "main", any other category by
     * name, and a null category leaves the bundle empty, though the load event is still sent.
     */
    @JvmStatic
    fun logCategoryLoadEvent(category: Category?) {
        val params = Bundle()
        if (category != null)
            if (category.isRoot == true) params.putString("cat_name", "main")
            else params.putString("cat_name", category.name)
        logLoadEvent("cat_list", params)

        if (Constants.OBSALIO_ENABLED) {
            // Missing category data is sent to Obsalio as empty strings.
            val categoryId = category?.id ?: ""
            val categoryName = category?.name ?: ""
            Obsalio.sendEvent(ObsalioEventCategoryView(categoryId, categoryName))
        }
    }

    /**
     * Convenience overload with no extra parameters.
     */
    @JvmStatic
    fun logCheckoutStep(stepName: String, option: String) {
        logCheckoutStep(stepName, option, null)
    }

    /**
     * extraBundle is merged after checkout_option and checkout_step, so matching keys in it
     * replace those two values. Firebase and Facebook each get their own Bundle.
     */
    @JvmStatic
    fun logCheckoutStep(stepName: String, option: String, extraBundle: Bundle?) {
        try {
            val params = Bundle()
            params.putString("checkout_option", option)
            params.putString("checkout_step", stepName)
            extraBundle?.let { params.putAll(it) }
            logEventFB("checkout_progress", params)

            val fbBundle = Bundle()
            fbBundle.putString("checkout_option", option)
            fbBundle.putString("checkout_step", stepName)
            extraBundle?.let { fbBundle.putAll(it) }
            logFacebookEvent("checkout_progress", fbBundle)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Firebase wrapper: a null bundle is replaced by an empty one, and any exception is logged
     * through Timber instead of reaching the caller.
     */
    private fun logEventFB(eventName: String, bundle: Bundle? = Bundle()) {
        try {
            App.fbAnalytics().logEvent(eventName, bundle ?: Bundle())
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * When valueToSum is null, the Facebook event is logged without a value; otherwise the value
     * is summed. The bundle is passed through as given, even when null.
     */
    private fun logFacebookEvent(
        eventName: String,
        bundle: Bundle? = Bundle(),
        valueToSum: Double? = null
    ) {
        try {
            if (valueToSum == null) {
                App.facebookAnalytics().logEvent(eventName, bundle)
            } else {
                App.facebookAnalytics().logEvent(eventName, valueToSum, bundle)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * A null list sends nothing. Without a category, the event is still sent with an empty bundle.
     * With one, item_list holds the entire product list serialised to JSON by Gson, so its size
     * grows with the list. The same Bundle goes to both SDKs.
     */
    @JvmStatic
    fun logViewList(products: List<Product>?, currentCategory: Category?) {
        if (products == null) return
        val bundle = Bundle()
        if (currentCategory != null) {
            bundle.putString("item_category", currentCategory.name)
            bundle.putString("item_list", Gson().toJson(products, List::class.java))
        }

        logEventFB("view_item_list", bundle)
        logFacebookEvent("view_item_list", bundle)
    }

    /**
     * A null product sends nothing. The Firebase "value" is the product's currentAmount, while
     * "price" falls back to 0.0.
     */
    @JvmStatic
    fun logProductView(product: Product?, currentCategory: Category?) {
        if (product == null) return

        val bundle = Bundle()
        if (currentCategory != null) {
            bundle.putString("item_category", currentCategory.name)
            bundle.putString("item_list", currentCategory.name)
        }
        bundle.putString("item_id", product.id)
        bundle.putString("currency", CURRENCY)
        bundle.putString("item_name", product.name)
        bundle.putDouble("value", product.currentAmount.toDouble())
        bundle.putDouble("price", product.price?.toDouble() ?: 0.0)
        logEventFB("view_item", bundle)

        val fbBundle = Bundle()
        // The content type prefers the current category name, then the product's own category,
        // then an empty string.
        fbBundle.putString("fb_content_type", currentCategory?.name ?: product.category ?: "")
        fbBundle.putString("fb_content", product.name ?: "")
        fbBundle.putString("fb_content_id", product.id ?: "")
        fbBundle.putString("fb_currency", CURRENCY)
        // A valueToSum of 0.0 selects the summed Facebook overload with a zero value.
        logFacebookEvent("fb_mobile_content_view", fbBundle, 0.0)

        // The Google Analytics detail action uses product.category as its list name, not the
        // currentCategory argument.
        val productData = convertProductToAnalyticsProduct(product)
        val productAction = ProductAction(ProductAction.ACTION_DETAIL)
            .setProductActionList(product.category)
        val builder = HitBuilders.ScreenViewBuilder()
            .addProduct(productData)
            .setProductAction(productAction)
        val tracker = App.instance.getDefaultTracker(App.TrackerName.GLOBAL_TRACKER)
        tracker.setScreenName("A_product_view")
        tracker.send(builder.build())
        val eTracker = App.instance.getDefaultTracker(App.TrackerName.ECOMMERCE_TRACKER)
        eTracker.setScreenName("A_product_view")
        eTracker.send(builder.build())
    }

    /**
     * Records a list impression, with product.category as the impression list name, on both
     * trackers.
     */
    @JvmStatic
    fun logProductImpression(product: Product) {
        val productData = convertProductToAnalyticsProduct(product)
        val builder = HitBuilders.ScreenViewBuilder().addImpression(
            productData,
            product.category
        )
        val tracker =
            App.instance.getDefaultTracker(App.TrackerName.GLOBAL_TRACKER)
        tracker.setScreenName("A_list_view")
        tracker.send(builder.build())
        val eTracker =
            App.instance.getDefaultTracker(App.TrackerName.ECOMMERCE_TRACKER)
        eTracker.setScreenName("A_list_view")
        eTracker.send(builder.build())
    }

    /**
     * Maps a product to a Google Analytics product. A null price becomes 0.0, a null brand leaves
     * the brand null, and quantity goes through toInt, which drops any fractional part.
     */
    private fun convertProductToAnalyticsProduct(product: Product): AnalyticsProduct {
        val productData = AnalyticsProduct()
        productData.setId(product.id)
        productData.setName(product.name)
        productData.setCategory(product.category)
        productData.setBrand(product.brand?.name)
        productData.setPrice(product.price?.toDouble() ?: 0.0)
        productData.setQuantity(product.quantity.toInt())
        return productData
    }

    /**
     * Overload that sends the onload event with an empty Bundle to both SDKs.
     */
    @JvmStatic
    fun logLoadEvent(screenName: String) {
        logLoadEvent(screenName, Bundle())
    }

    /**
     * Sends the fixed event "on_load", with the name as the "content" parameter, directly to both
     * SDKs. Both sends share one try, so a Firebase failure skips the Facebook send.
     */
    @JvmStatic
    fun logOnLoad(eventName: String) {
        try {
            val parameters = Bundle()
            parameters.putString("content", eventName)
            App.fbAnalytics().logEvent("on_load", parameters)
            App.facebookAnalytics().logEvent("on_load", parameters)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * The amount is in steps; logAddRemoveOnCart multiplies it by the product's stepAmount.
     */
    @JvmStatic
    fun logAddToCart(product: Product, addedAmount: Float, categoryName: String?) {
        logAddRemoveOnCart(product, addedAmount, categoryName, true)
    }

    @JvmStatic
    fun logRemoveFromCart(product: Product, addedAmount: Float, categoryName: String?) {
        // The amount is negated before sharing the add path. Obsalio's remove event therefore
        // receives it negative, for example 2 becomes -2.
        logAddRemoveOnCart(product, -addedAmount, categoryName, false)
    }

    /**
     * Sends one cart change to Firebase, Facebook (adds only), Segmentify, Google Analytics and,
     * if enabled, Obsalio. The whole path shares one try block.
     */
    private fun logAddRemoveOnCart(
        product: Product,
        addedAmount: Float,
        categoryName: String?,
        isAddToCart: Boolean
    ) {
        try {
            val bundle = Bundle()
            bundle.putString("item_name", product.name)
            bundle.putDouble("price", product.price?.toDouble() ?: 0.0)
            bundle.putString("item_id", product.id)
            bundle.putString("currency", CURRENCY)
            bundle.putDouble("value", product.currentAmount.toDouble())
            // Quantity is stepAmount times the step count. For example, stepAmount 0.5 with 3
            // steps gives 1.5, and a removal of 2 steps arrives as -2, giving -1.0. A null
            // stepAmount makes the quantity 0.
            val finalAddedAmount = (product.stepAmount ?: 0f) * addedAmount
            bundle.putDouble("quantity", finalAddedAmount.toDouble())
            if (categoryName != null) {
                bundle.putString("item_category", categoryName)
                bundle.putString("item_list", categoryName)
            }

            val eventName = if (isAddToCart) "add_to_cart" else "remove_from_cart"
            logEventFB(eventName, bundle)

            val fbBundle = Bundle()
            fbBundle.putString("fb_content", product.name ?: "")
            fbBundle.putString("fb_content_id", product.id ?: "")
            fbBundle.putString("fb_content_type", product.category ?: "")
            // fb_num_items drops any fraction of the quantity, so 1.5 is sent as 1. No Facebook
            // event is sent for removals, so this bundle goes unused when isAddToCart is false.
            fbBundle.putInt("fb_num_items", finalAddedAmount.toInt())
            fbBundle.putString("fb_currency", CURRENCY)
            fbBundle.putDouble("value", product.price?.toDouble() ?: 0.0)
            if (isAddToCart) logFacebookEvent("fb_mobile_add_to_cart", fbBundle, product.price?.toDouble() ?: 0.0)

            // Segmentify receives the product's own quantity, not the amount added or removed in
            // this change.
            val model = BasketModel()

            if (isAddToCart) {
                model.step = "add"
            } else {
                model.step = "remove"
            }

            model.productId = product.id
            model.quantity = product.quantity.toInt()
            model.price = MathUtils.roundTo2Digits(product.price ?: 0f).toDouble()

            SegmentifyManager.sendAddOrRemoveBasket(model)

            // Picks the Google Analytics screen name and product action from the add/remove flag.
            // "&cu" is then set on both trackers and stays for later hits.
            val eventNameAnalytics = if (isAddToCart) "A_add_to_cart" else "A_remove_from_cart"
            val eventActionAnalytics = if (isAddToCart) ProductAction.ACTION_ADD else ProductAction.ACTION_REMOVE
            val productData = convertProductToAnalyticsProduct(product)
            val productAction = ProductAction(eventActionAnalytics)
            val builder = HitBuilders.ScreenViewBuilder()
                .addProduct(productData)
                .setProductAction(productAction)
            val tracker = App.instance.getDefaultTracker(App.TrackerName.GLOBAL_TRACKER)
            tracker.setScreenName(eventNameAnalytics)
            tracker.set("&cu",CURRENCY)
            tracker.send(builder.build())
            val eTracker = App.instance.getDefaultTracker(App.TrackerName.ECOMMERCE_TRACKER)
            eTracker.setScreenName(eventNameAnalytics)
            eTracker.set("&cu",CURRENCY)
            eTracker.send(builder.build())

            // The add event also carries the cart's total without discounts, read from
            // GlobalCart.instance. The remove event carries only the product and amount.
            if (Constants.OBSALIO_ENABLED) {
                val obsalioProduct = convertToObsalioProduct(product)
                Obsalio.sendEvent(if (isAddToCart) ObsalioEventCartAddProduct(
                    obsalioProduct,
                    addedAmount.toInt(),
                    GlobalCart.instance.cartProductTotalWithoutDiscount
                ) else ObsalioEventCartRemoveProduct(obsalioProduct, addedAmount.toInt()))
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Thin wrapper over logAddRemoveOnFavorite.
     */
    @JvmStatic
    fun logAddToFavorite(product: Product) {
        logAddRemoveOnFavorite(product, true)
    }

    @JvmStatic
    fun logRemoveFromFavorite(product: Product) {
        logAddRemoveOnFavorite(product, false)
    }

    /**
     * The same Bundle instance goes to both Firebase and Facebook, with an event name chosen from
     * isAdded.
     */
    @JvmStatic
    fun logAddRemoveOnFavorite(product: Product, isAdded: Boolean) {
        try {
            val bundle = Bundle()
            bundle.putString("product_name", product.name)
            bundle.putString("product_id", product.id)
            App.fbAnalytics().logEvent(
                if (isAdded) "add_to_favorite" else "remove_from_favorite",
                bundle
            )
            App.facebookAnalytics().logEvent(
                if (!isAdded) "remove_from_favorite" else "add_to_favorite",
                bundle
            )

            // Obsalio only records additions to the wish list; removals are not sent there.
            if (isAdded && Constants.OBSALIO_ENABLED) {
                Obsalio.sendEvent(ObsalioEventWishList(convertToObsalioProduct(product)))
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * The result count reaches only Obsalio. Firebase and Facebook get just the query.
     */
    fun logSearchEvent(searchTerm: String, count: Int) {
        val parameters = Bundle()
        parameters.putString("query", searchTerm)
        logEventFB("search", parameters)
        val fbParams = Bundle()
        fbParams.putString("query", searchTerm)
        logFacebookEvent("search", fbParams)

        if (Constants.OBSALIO_ENABLED)
            Obsalio.sendEvent(ObsalioEventSearch(searchTerm, count))
    }

    @JvmStatic
    @JvmOverloads
    fun logClick(clickName: String, value: String? = null, screenName: String? = null) {
        try {
            val parameters = Bundle()
            parameters.putString("button", clickName)
            if (value != null) parameters.putString("value", value)
            if (screenName != null) parameters.putString("screenName", screenName)
            App.fbAnalytics().logEvent("click_event", parameters)
            App.facebookAnalytics().logEvent("click_event", parameters)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Overload that sends the prefixed click event with an empty Bundle.
     */
    @JvmStatic
    fun logClickEvent(clickName: String) {
        logClickEvent(clickName, Bundle())
    }

    /**
     * Google Analytics only: a click product action with the product's category as the list name,
     * on both trackers.
     */
    @JvmStatic
    fun logProductClickSelection(product: Product) {
        val productData = convertProductToAnalyticsProduct(product)

        val productAction = ProductAction(ProductAction.ACTION_CLICK)
            .setProductActionList(product.category)
        val builder = HitBuilders.ScreenViewBuilder()
            .addProduct(productData)
            .setProductAction(productAction)
        val tracker = App.instance.getDefaultTracker(App.TrackerName.GLOBAL_TRACKER)
        tracker.setScreenName("A_product_click")
        tracker.send(builder.build())
        val eTracker = App.instance.getDefaultTracker(App.TrackerName.ECOMMERCE_TRACKER)
        eTracker.setScreenName("A_product_click")
        eTracker.send(builder.build())
    }

    /**
     * If price or id is null, the !! operator throws before any event is sent, and the catch only
     * logs it. The price is sent as the string form of the rounded value.
     */
    @JvmStatic
    fun logViewProduct(product: Product) {
        try {
            val parameters = Bundle()
            parameters.putString("product_name", product.name)
            parameters.putString("product_price", "" + MathUtils.roundTo2Digits(product.price!!))
            parameters.putString("product_id", product.id!!.toString())
            App.fbAnalytics().logEvent("view_product", parameters)
            App.facebookAnalytics().logEvent("fb_mobile_content_view",
                Bundle().apply {
                    putString("fb_content_type", product.category)
                    putString("fb_content", product.name)
                    putString("fb_content_id", product.id)
                    putString("fb_currency", CURRENCY)
                    putDouble("value", product.price?.toDouble() ?: 0.0)
                })

            if (Constants.OBSALIO_ENABLED) {
                Obsalio.sendEvent(ObsalioEventProductView(convertToObsalioProduct(product)))
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Records a non-fatal exception in Crashlytics without going through any wrapper.
     */
    @JvmStatic
    fun logNonFatalError(exception: Exception) {
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    /**
     * The item count is the number of cart entries, not the sum of quantities. A null list counts
     * as 0.
     */
    fun logViewCartEvent() {
        if (Constants.OBSALIO_ENABLED) {
            val items = GlobalCart.instance.cartProducts
            Obsalio.sendEvent(
                ObsalioEventCartView(
                    GlobalCart.instance.cartSubtotal.toDouble(),
                    items?.size ?: 0
                )
            )
        }
    }

    /**
     * Sends "repeatOrder" to Firebase and Facebook with empty parameter bundles.
     */
    fun repeatOrderEvent() {
        logEventFB("repeatOrder")
        logFacebookEvent("repeatOrder")
    }

    /**
     * A null id becomes the literal string "null". The district comes from
     * EasySharedPref.shopName, and the city is not set.
     */
    private fun setObsalioUser(user: UserToWS?) {
        if (user == null) return
        val obsalioUser = ObsalioUser()
        obsalioUser.userId = user.id ?: "null"
        obsalioUser.email = user.email
        obsalioUser.name = user.firstName
        obsalioUser.surname = user.lastName
        obsalioUser.language = Constants.CURRENT_LANGUAGE
        obsalioUser.dateOfBirth = DateUtils.fromServerFormattedDate(user.birthDate)
        // Server gender codes 1 and 2 map to Obsalio's 0 and 1; anything else is 2
        obsalioUser.gender = when (user.gender) {
            1 -> 0
            2 -> 1
            else -> 2
        }
        obsalioUser.district = EasySharedPref.shopName
        Obsalio.updateUser(obsalioUser)
    }

    /**
     * Same mapping as the UserToWS overload, except that city and district come from the saved
     * city and district names, each defaulting to an empty string.
     */
    private fun setObsalioUser(user: User?) {
        if (user == null) return
        val obsalioUser = ObsalioUser()
        obsalioUser.userId = user.id ?: "null"
        obsalioUser.email = user.email
        obsalioUser.name = user.firstName
        obsalioUser.surname = user.lastName
        obsalioUser.language = Constants.CURRENT_LANGUAGE
        obsalioUser.dateOfBirth = DateUtils.fromServerFormattedDate(user.birthDate)
        obsalioUser.gender = when (user.gender) {
            1 -> 0
            2 -> 1
            else -> 2
        }
        obsalioUser.city = EasySharedPref.cityName ?: ""
        obsalioUser.district = EasySharedPref.distName ?: ""
        Obsalio.updateUser(obsalioUser)
    }

    /**
     * Sends nothing unless Obsalio is enabled.
     */
    fun updateObsalioUser() {
        if (Constants.OBSALIO_ENABLED) {
            // Only city and district are set on this fresh ObsalioUser. The region event is sent
            // right after the update.
            val obsalioUser = ObsalioUser()
            obsalioUser.city = EasySharedPref.cityName ?: ""
            obsalioUser.district = EasySharedPref.distName ?: ""
            Obsalio.updateUser(obsalioUser)
            pickRegionEvent()
        }
    }

    /**
     * All three region fields come from EasySharedPref, and any null value is sent as an empty
     * string.
     */
    private fun pickRegionEvent() {
        val pickregion = Pickregion()
        pickregion.setIl(EasySharedPref.cityName ?: "")
        pickregion.setIlce(EasySharedPref.distName ?: "")
        pickregion.setMahalle(EasySharedPref.neighbName ?: "")
        Obsalio.sendEvent(pickregion)
    }

    /**
     * Only the first category name is kept. A product with no categories gets a one-element list
     * holding an empty string.
     */
    private fun convertToObsalioProduct(product: Product): ObsalioProduct {
        val obsalioProduct =
            ObsalioProduct.Builder(product.id ?: "", product.name ?: "", product.price?.toDouble() ?: 0.0)
        obsalioProduct.setBrandName(product.brand?.name ?: "")
        obsalioProduct.setCategoryNames(listOf(product.categories?.firstOrNull()?.name ?: ""))
        return obsalioProduct.build()
    }

    /**
     * The event is sent whenever the discount list is non-null, even if it is empty. In that case
     * the campaign name is an empty string.
     */
    private fun usedCampaign() {
        if (GlobalCart.instance.userCart?.selectedDiscounts != null) {
            val usedCampaignEvent = ObsalioUsedCampain()
            usedCampaignEvent.setCampainName(GlobalCart.instance.userCart?.selectedDiscounts?.firstOrNull()?.label ?: "")
            Obsalio.sendEvent(usedCampaignEvent)
        }
    }
}
