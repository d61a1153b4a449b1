/*
 * Onboarding screen that adds a single continue button into the simple layout's content area.
 */
package com.bravevo.ecom.activities

import android.content.Context
import android.content.Intent
import android.widget.Button

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.address.SelectRegionActivity
import com.bravevo.ecom.activities.base.BaseActivity

import jonathanfinerty.once.Once

import kotlinx.android.synthetic.main.activity_simple.*

/** Shown once per install; continuing marks it done and goes on to region selection. */
class OnBoardingActivity : BaseActivity() {
    override fun getLayoutID() = R.layout.activity_simple

    override fun initUI() {
        super.initUI()
        tv_screenTitle.setText(R.string.screen_onboarding)
        fl_content.addView(Button(this).apply {
            setText(R.string.screen_continue)
            setOnClickListener {
                // Records the "onBoarding" tag in Once before leaving, so a later check of the
                // same tag finds it done.
                Once.markDone("onBoarding")
                SelectRegionActivity.start(this@OnBoardingActivity)
                // finish takes this screen off the back stack, so going back from region selection
                // does not return here.
                finish()
            }
        })
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, OnBoardingActivity::class.java))
    }
}
