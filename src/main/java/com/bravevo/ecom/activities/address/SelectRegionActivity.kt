/*
 * Region screen whose title depends on one intent flag: the change-region title when started to
 * update the shop, the select-region title otherwise, including when the extra is absent.
 */
package com.bravevo.ecom.activities.address

import android.content.Context
import android.content.Intent

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.BaseActivity

import kotlinx.android.synthetic.main.activity_simple.*

class SelectRegionActivity : BaseActivity() {
    override fun getLayoutID() = R.layout.activity_simple

    override fun initUI() {
        super.initUI()
        tv_screenTitle.setText(if (intent.getBooleanExtra(KEY_IS_UPDATE_SHOP, false))
            R.string.screen_change_region else R.string.screen_select_region)
    }

    companion object {
        private const val KEY_IS_UPDATE_SHOP = "isUpdateShop"

        /**
         * isUpdateShop defaults to false, so a plain start, as onboarding does, gets the
         * first-time title.
         */
        fun start(context: Context, isUpdateShop: Boolean = false) = context.startActivity(
            Intent(context, SelectRegionActivity::class.java).putExtra(KEY_IS_UPDATE_SHOP, isUpdateShop))
    }
}
