/*
 * Lets the user change their password from three fields, each capped in length. The fields are
 * checked locally when the change button is tapped, and the request goes to the web service only
 * if every check passes. The validators run in a fixed short-circuit order. Each one marks the
 * offending field or fields with an error and returns true to stop the submission. On success the
 * app logs in again with the new password and the returned value, then closes the screen. The
 * loading HUD is hidden on success, on a rejected request and on a stream error.
 */
package com.bravevo.ecom.activities.userinfo

import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.view.View
import android.widget.Button

import butterknife.BindView
import butterknife.OnClick

import com.bravevo.ecom.App
import com.bravevo.ecom.LoginHelper
import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.BaseActivity
import com.bravevo.ecom.db.EasySharedPref
import com.bravevo.ecom.db.model.User
import com.bravevo.ecom.ui.widget.MaterialEditText
import com.bravevo.ecom.utils.RxUtils

import java.io.Serializable

import timber.log.Timber

class ChangePasswordActivity : BaseActivity() {

    @BindView(R.id.met_currentPassword)
    lateinit var met_currentPassword: MaterialEditText

    @BindView(com.bravevo.sekerciler.R.id.met_newPassword1)
    lateinit var met_newPassword1: MaterialEditText

    @BindView(com.bravevo.sekerciler.R.id.met_newPassword2)
    lateinit var met_newPassword2: MaterialEditText

    override fun preInitUI() {
        super.preInitUI()
        setBarIcon(R.drawable.ic_x_white)
    }

    override fun initUI() {
        super.initUI()
        // Only when App.IsOliFlavor is set does the change button get a different text colour.
        if (App.IsOliFlavor)
            (findViewById<Button>(R.id.btn_change)).setTextColor(getColorById(R.color.category_title))
        prepareToolbarBackground()
        // With the 6-character minimum enforced below, accepted password lengths run from 6 to 50
        // characters.
        met_currentPassword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
        met_newPassword1.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
        met_newPassword2.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
    }

    @OnClick(R.id.btn_change)
    internal fun onChangeButtonClicked(view: View) {
        // Errors from an earlier attempt are cleared first, so only the problems found in this
        // attempt stay visible.
        met_currentPassword.error = null
        met_newPassword1.error = null
        met_newPassword2.error = null

        // The checks short-circuit in this order, so only the first failing check sets errors. For
        // example, an empty new password is reported without any length or mismatch message.
        if (containsEmptyString()
                || isLengthBelowMin()
                || isAllOfPasswordsSame()
                || doesPasswordsMatch())
            return

        tryChangingPassword(met_currentPassword.string,
                met_newPassword1.string,
                met_newPassword2.string)
    }

    // Returns true (and flags both fields) when the two new passwords differ.
    private fun doesPasswordsMatch(): Boolean {
        return if (met_newPassword1.string != met_newPassword2.string) {
            met_newPassword1.setError(R.string.both_passwords_must_be_same)
            met_newPassword2.setError(R.string.both_passwords_must_be_same)
            true
        } else
            false
    }

    /**
     * Returns true only when the current password and both new passwords are identical. If new1
     * equals the current password but new2 differs, this returns false and the mismatch check
     * flags the pair instead.
     */
    private fun isAllOfPasswordsSame(): Boolean {
        return if (met_newPassword2.text.toString() == met_newPassword1.text.toString() && met_currentPassword.text.toString() == met_newPassword1.text.toString()) {
            met_newPassword1.setError(R.string.same_password_with_old)
            met_newPassword2.setError(R.string.same_password_with_old)
            met_currentPassword.setError(R.string.same_password_with_old)
            true
        } else
            false
    }

    /**
     * Fields are checked from top to bottom, and only the first empty one is flagged.
     */
    private fun containsEmptyString(): Boolean {
        return if (met_currentPassword.text.toString() == "") {
            met_currentPassword.setError(R.string.enter_current_password)
            true
        } else if (met_newPassword1.text.toString() == "") {
            met_newPassword1.setError(R.string.enter_new_password)
            true
        } else if (met_newPassword2.text.toString() == "") {
            met_newPassword2.setError(R.string.enter_new_password_again)
            true
        } else
            false
    }

    /**
     * A 5-character entry fails and a 6-character one passes. The current password is held to the
     * same minimum, and only the first short field is flagged.
     */
    private fun isLengthBelowMin(): Boolean {
        return if (met_currentPassword.text.toString().length < 6) {
            met_currentPassword.setError(R.string.min_password_length)
            true
        } else if (met_newPassword1.text.toString().length < 6) {
            met_newPassword1.setError(R.string.new_password_length)
            true
        } else if (met_newPassword2.text.toString().length < 6) {
            met_newPassword2.setError(R.string.new_password_length)
            true
        } else
            false
    }

    private fun tryChangingPassword(currentPass: String, newPass1: String, newPass2: String) {
        showLoadingHUD()

        // The User instance serves only as the request body carrying the old password, the new
        // password and its confirmation.
        val user = User()
        user.oldPassword = currentPass
        user.password = newPass1
        user.passwordConfirmation = newPass2

        addDisposable(RxUtils.androidDefaults(mBravevoWS.updateUserPassword(user))
                .subscribe({ result ->
                    if (result.isSuccess!!) {
                        hideLoadingHUD()
                        // Logs in again with the stored user name, the new password and the
                        // response data read as a String.
                        LoginHelper.login(EasySharedPref.getUserName(), newPass1, result.getData<Serializable>() as String)
                        longToast(R.string.password_changed_successfully)
                        finish()
                    } else {
                        // A rejected request is passed to checkForErrWarMes, and the screen stays
                        // open so the user can try again.
                        checkForErrWarMes(result)
                        hideLoadingHUD()
                    }
                }) { throwable ->
                    Timber.e(throwable)
                    // Stream errors are only logged here; the user sees no message beyond the HUD
                    // closing.
                    hideLoadingHUD()
                })
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_change_password
    }

    override fun needsToRefontTitle(): Boolean {
        return true
    }

    companion object {

        /**
         * Starts the screen with an explicit intent that carries no extras.
         */
        fun start(context: Context?) {
            val intent = Intent(context, ChangePasswordActivity::class.java)
            context!!.startActivity(intent)
        }
    }

}
