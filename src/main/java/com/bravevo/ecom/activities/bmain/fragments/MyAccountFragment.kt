/*
 * Account screen that, while started, rewrites its info line on each EBChangeUsername with the
 * user name read back from EasySharedPref, not from the event itself.
 */
package com.bravevo.ecom.activities.bmain.fragments

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.*
import com.bravevo.ecom.db.EasySharedPref
import com.bravevo.ecom.utils.eventbus.*
import kotlinx.android.synthetic.main.activity_simple.*
import org.greenrobot.eventbus.*

class MyAccountFragment : SubscriberFragment() {
    override fun layoutID() = R.layout.activity_simple

    override fun initUI() = tv_screenTitle.setText(R.string.screen_my_account)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeUsername(e: EBChangeUsername) = tv_screenInfo.setText(getString(R.string.screen_user_info, EasySharedPref.getUserName()))
}
