/*
 * Runs a registration screen on the simple layout that only sets its title; start launches it from
 * the given Context with an Intent that carries no extras.
 */
package com.bravevo.ecom.activities.userinfo

import android.content.Context
import android.content.Intent

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.BaseActivity

import kotlinx.android.synthetic.main.activity_simple.*

class RegisterActivity : BaseActivity() {
    override fun getLayoutID() = R.layout.activity_simple

    override fun initUI() {
        super.initUI()
        tv_screenTitle.setText(R.string.screen_register)
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, RegisterActivity::class.java))
    }
}
