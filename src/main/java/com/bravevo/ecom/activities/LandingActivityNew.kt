/*
 * Runs the launch screen: it turns an incoming VIEW link into a sticky event-bus message for a
 * product, category, promotion, web link or rating. It then asks AddressVm whether a shop exists
 * and moves on to onboarding or region selection. preInitUI loads the saved shop id and the update
 * flag before initUI starts the intro video or logo animation and the shop check. isUpdateShop and
 * the local shouldShowVideo flag decide whether navigation waits for the video. Every exit from
 * the check goes through checkOnBoardingAndFinish, which starts the next screen and finishes this
 * one.
 */
package com.bravevo.ecom.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.MaterialDialog
import com.bravevo.ecom.App
import com.bravevo.ecom.Constants
import com.bravevo.ecom.GlobalCoreConfig
import com.bravevo.ecom.LoginHelper
import com.bravevo.ecom.R
import com.bravevo.ecom.activities.address.AddressVm
import com.bravevo.ecom.activities.address.SelectRegionActivity
import com.bravevo.ecom.activities.base.BaseActivity
import com.bravevo.ecom.db.EasySharedPref
import com.bravevo.ecom.ui.extension.bounce
import com.bravevo.ecom.ui.extension.setHidden
import com.bravevo.ecom.utils.eventbus.EBNotifDeepLinkCategory
import com.bravevo.ecom.utils.eventbus.EBNotifDeepLinkProduct
import com.bravevo.ecom.utils.eventbus.EBNotifDeepLinkPromotion
import com.bravevo.ecom.utils.eventbus.EBNotifyDeepLinkRating
import com.bravevo.ecom.utils.eventbus.EBNotifyDeepLinkWebLink
import com.bravevo.ecom.utils.eventbus.EventBusUtils

import jonathanfinerty.once.Once

import kotlinx.android.synthetic.main.activity_landing_new.*

import timber.log.Timber

class LandingActivityNew : BaseActivity() {
    /**
     * Read from the KEY_IS_UPDATE_SHOP extra in preInitUI. When true, the global config refresh is
     * skipped and region selection opens in update mode.
     */
    private var isUpdateShop: Boolean = false

    override fun initData() {
        super.initData()
        // Link-parsing errors are only logged, so a malformed link never blocks the landing flow.
        try {
            processDeeplinkAndApplink()
        } catch (e: Exception) {
            Timber.e(e)
            e.printStackTrace()
        }
    }

    private fun processDeeplinkAndApplink() {
        // Only ACTION_VIEW intents that carry data are treated as links. With a non-blank "id"
        // query parameter the host picks the target: a link with host product and id=42 posts a
        // product event with "42". Otherwise the path segments are used.
        if (Intent.ACTION_VIEW == intent?.action && getIntent()?.data != null) {
            intent?.data?.run {
                val productCode = this.getQueryParameter("id")
                if (productCode != null && !productCode.isBlank()) {
                    when (this.host) {
                        "product" -> goForProduct(productCode)
                        "category" -> goForCategory(productCode)
                        "promotion", "campaign" -> goForPromotion(productCode)
                        "webId" -> goForWebLink(productCode)
                        "rating" -> goForRating(productCode)
                    }
                } else {
                    // No id query parameter: read the link type and id from the path segments
                    this.run {
                        // Path "/product/42" splits into ["", "product", "42"], so index 1 is the
                        // type and the last segment "42" is the code. A path with no slash has
                        // only one segment, so get(1) throws, and the catch in initData logs it.
                        val links: List<String>? = this.path?.split("/")
                        val linkType: String? = links?.get(1) // e.g. product or category
                        val urlCode: String = links?.lastOrNull().toString()
                        when (linkType) {
                            "product" -> {
                                goForProduct(urlCode)
                            }
                            "category" -> {
                                goForCategory(urlCode)
                            }
                            "promotion" , "campaign"-> goForPromotion(urlCode)
                            "web" -> goForWebLink(urlCode)
                            "rating" -> goForRating(urlCode)
                        }
                    }
                }
            }
        }
    }

    override fun preInitUI() {
        super.preInitUI()
        LoginHelper.token()
        // Caches the saved shop id in Constants before any later screen code reads it.
        Constants.CURRENT_SHOP_ID = EasySharedPref.getShop()

        isUpdateShop = intent.getBooleanExtra(KEY_IS_UPDATE_SHOP, false)

        LoginHelper.token()

        // A normal launch refreshes the global config right away; an update-shop launch skips
        // this.
        if(!isUpdateShop) {
            GlobalCoreConfig.getInstance().updateNow()
        }
    }

    /**
     * The internet dialog appears only while no shop is saved.
     */
    override fun shouldShowInternetDialog(): Boolean {
        return EasySharedPref.getShop().isEmpty()
    }

    private fun checkOnBoardingAndFinish() {
        // Onboarding wins when the resource flag enables it and Once has not recorded
        // "onBoarding". Otherwise region selection opens, in update mode when isUpdateShop is set.
        // In every branch finish() removes the landing screen.
        if (getBoolById(R.bool.show_onboarding_page) && !Once.beenDone("onBoarding"))
            OnBoardingActivity.start(getContext())
        else if (isUpdateShop)
            SelectRegionActivity.start(getContext(), true)
        else
            SelectRegionActivity.start(getContext())

        finish()
    }

    override fun initUI() {
        super.initUI()

        checkShopExist()
    }

    private fun checkShopExist() {
        // The video plays only when the resource flag is on, App.IsYunusFlavor is false and a shop
        // is saved. In every other case the logo bounces.
        var shouldShowVideo = getBoolById(R.bool.should_show_video_on_landing, false)
        if (App.IsYunusFlavor) {
            shouldShowVideo = false
        }
        if (shouldShowVideo) {
            if (!EasySharedPref.getShop().isNullOrEmpty()) {
                vv_landing.visibility = View.VISIBLE
                vv_landing.bringToFront()
                pb_landing.bringToFront()
                iv_bravevo.bringToFront()

                val uri =
                    Uri.parse("android.resource://" + packageName + "/raw/" + R.raw.bravevo_intro)
                vv_landing.setVideoURI(uri)
                vv_landing.start()
                // A video that ends before the shop check returns lets the check navigate at once.
                vv_landing.setOnCompletionListener { shouldShowVideo = false }

                // On a playback error the video is hidden and the logo shown. Clearing
                // shouldShowVideo makes a later shop result navigate at once. Returning true marks
                // the error as handled.
                vv_landing.setOnErrorListener { _, _, _ ->
                    shouldShowVideo = false
                    vv_landing.setHidden(true)
                    iv_logo.setHidden(false)
                    iv_logo.bringToFront()

                    true
                }
            } else {
                iv_logo.bounce()
            }
        } else {
            iv_logo.bounce()
        }

        val vm = ViewModelProviders.of(this).get(AddressVm::class.java)
        prepareWithBaseVM(vm)

        // A null value counts as false. If the shop exists and the video is still expected, the
        // video listeners are replaced so navigation waits for completion or error. Otherwise
        // navigation happens at once. If no shop exists, the logo fades in and navigation still
        // follows.
        vm.shopExists.observe(this, Observer {
            if (it ?: false) {
                if (shouldShowVideo) {
                    vv_landing.setOnCompletionListener {
                        checkOnBoardingAndFinish()
                    }
                    vv_landing.setOnErrorListener { _, _, _ ->
                        checkOnBoardingAndFinish()

                        true
                    }
                }
                else checkOnBoardingAndFinish()
            } else {
                iv_logo.setVisibilityFading(View.VISIBLE)
                checkOnBoardingAndFinish()
            }
        })

        vm.openErrorDialog.observe(this, Observer {
            if (it ?: false) {
                // The dialog cannot be dismissed by itself. Retry reruns the check and closes it;
                // cancel finishes the activity.
                MaterialDialog(this)
                    .cancelable(false)
                    .noAutoDismiss()
                    .title(R.string.landing_error_dialog_title)
                    .message(R.string.landing_error_dialog_msg)
                    .positiveButton(R.string.try_again) {
                        vm.shopExists()
                        it.dismiss()
                    }
                    .negativeButton(R.string.cancel) {
                        finish()
                    }
                    .show()
            }
        })

        // Runs only after both observers are registered, so neither result is missed.
        vm.shopExists()
    }



    /**
     * Events are posted sticky, so a subscriber registered on a later screen still receives the
     * link target.
     */
    private fun goForCategory(categoryId: String) {
        EventBusUtils.safePostStikcy(EBNotifDeepLinkCategory(categoryId))
    }

    private fun goForProduct(productId: String) {
        EventBusUtils.safePostStikcy(EBNotifDeepLinkProduct(productId))
    }
    private fun goForPromotion(promotionId: String) {
        EventBusUtils.safePostStikcy(EBNotifDeepLinkPromotion(promotionId))
    }
    private fun goForWebLink(webLink: String) {
        EventBusUtils.safePostStikcy(EBNotifyDeepLinkWebLink(webLink))
    }
    private fun goForRating(ratingLink: String) {
        EventBusUtils.safePostStikcy(EBNotifyDeepLinkRating(ratingLink))
    }

    override fun getLayoutID() = R.layout.activity_landing_new

    companion object {
        @JvmStatic
        val KEY_IS_UPDATE_SHOP = "IS_UPDATE_SHOP"

        @JvmStatic
        fun start(context: Context, isUpdate: Boolean) {
            Intent(context, LandingActivityNew::class.java).apply {
                putExtra(KEY_IS_UPDATE_SHOP, isUpdate)
            }.run {
                context.startActivity(this)
            }
        }
    }
}
