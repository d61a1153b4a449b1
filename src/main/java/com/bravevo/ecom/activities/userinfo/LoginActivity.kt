/*
 * Runs the login screen. It checks the email and password fields, then sends a login request
 * through mBravevoWS. On success it saves the credentials through LoginHelper, refreshes
 * GlobalUser, posts event-bus updates and closes. A forgot-password dialog collects an email,
 * sends a reset request and shows any message the server returns. The flavor flags only recolor
 * the two buttons. Callers either open the screen for a result under REQUEST_CODE_LOGIN, or pass
 * an extra that makes a successful login also navigate to the main activity.
 */
package com.bravevo.ecom.activities.userinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.input
import com.google.android.material.textfield.TextInputEditText
import com.jaredrummler.android.device.DeviceName
import com.bravevo.ecom.App
import com.bravevo.ecom.LoginHelper
import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.BaseFormActivity
import com.bravevo.ecom.db.model.GlobalUser
import com.bravevo.ecom.db.model.requests.ForgotMyPasswordRequest
import com.bravevo.ecom.db.model.requests.LoginRequest
import com.bravevo.ecom.ui.SimpleTextWatcher
import com.bravevo.ecom.ui.VFEmail
import com.bravevo.ecom.ui.widget.KeyboardSafeLinearLayout
import com.bravevo.ecom.utils.FBAnalytics
import com.bravevo.ecom.utils.RxUtils
import com.bravevo.ecom.utils.StringUtils
import com.bravevo.ecom.utils.eventbus.EBChangeUsername
import com.bravevo.ecom.utils.eventbus.EBLoginLogoutUpdate
import com.bravevo.ecom.utils.eventbus.EventBusUtils
import com.bravevo.ecom.utils.thread.doAfter

import timber.log.Timber

class LoginActivity : BaseFormActivity() {

    @BindView(R.id.btn_login)
    lateinit var btn_login: Button

    @BindView(R.id.et_name)
    lateinit var et_name: TextInputEditText

    @BindView(R.id.v_mainContainer)
    lateinit var v_mainContainer: KeyboardSafeLinearLayout

    @BindView(R.id.et_password)
    lateinit var et_password: TextInputEditText

    @BindView(R.id.btn_register)
    lateinit var btn_register: Button

    /**
     * Read from the KEY_GO_TO_MAIN extra in initUI. It stays false when the screen is opened
     * through start(Activity), which sets no extra, and is true through startFromDialog.
     */
    private var shouldGoMainAfterLogIn: Boolean = false

    override fun getLayoutID() = R.layout.activity_login_new2

    override fun needsToRefontTitle(): Boolean {
        return true
    }

    override fun initUI() {
        super.initUI()
        FBAnalytics.logOnLoad("log_in")

        DeviceName.init(this)

        v_mainContainer.activateKeyboardHandler(this)

        // Combining the no-suggestions flag with the visible-password variation stops the keyboard
        // from offering suggestions or autocorrect in the email field.
        et_name.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        // Replaces any filters the field already had with the single VFEmail filter.
        et_name.filters = arrayOf<InputFilter>(VFEmail(et_name, applicationContext))

        if (intent != null) {
            shouldGoMainAfterLogIn = intent.getBooleanExtra(KEY_GO_TO_MAIN, false)
        }

        // These are separate if blocks, not else-if, so when more than one flavor flag is true, a
        // later block overrides an earlier button color.
        if (App.IsBasgimpaFlavor) {
            btn_login.setTextColor(Color.BLACK)
        }
        if (App.IsBeeGrossFlavor || App.IsBravoFlavor) {
            btn_register.setTextColor(Color.BLACK)
        }
        if (App.IsShowFlavor
                || App.IsDevGrossFlavor
                || App.IsOzbesinFlavor
                || App.IsOzhanFlavor
                || App.IsCergibozanlarFlavor) {
            btn_register.setTextColor(getColorById(R.color.colorAccent))
        }
        if (App.IsOliFlavor) {
            btn_login.setTextColor(getColorById(R.color.category_title))
            btn_register.setTextColor(getColorById(R.color.category_title))
        }
        if (App.IsYunusFlavor) {
            btn_register.setTextColor(getColorById(R.color.checkout_red))
        }

        prepareToolbarBackground()
    }

    @OnClick(R.id.btn_login)
    internal fun onLoginButtonClicked() {
        // The email is checked first and the method returns at the first failure, so only one
        // field gets an error and focus at a time.
        if (!validateEmail()) {
            return
        }

        if (!validatePassword()) {
            return
        }

        // The loading HUD is shown before the request, and every branch of the subscription below
        // hides it again.
        showLoadingHUD()

        tryToLogin(et_name.text.toString(), et_password.text.toString())
    }

    private fun tryToLogin(username: String, password: String) {
        val request = LoginRequest(username, password)
        // The subscription is registered through addDisposable on the base activity, and the raw
        // credentials captured here are reused in the success branch.
        addDisposable(RxUtils.androidDefaults(mBravevoWS.login(request))
                .subscribe({ result ->
                    if (result.isSuccess!! && !StringUtils.isEmpty(result.data)) {
                        LoginHelper.login(username, password, result.data)
                        hideLoadingHUD()
                        Toast.makeText(this, R.string.login_successfully, Toast.LENGTH_SHORT).show()
                        // The result is set before finish so that a caller that used
                        // start(Activity) receives RESULT_OK for REQUEST_CODE_LOGIN.
                        setResult(Activity.RESULT_OK)
                        GlobalUser.updateUserWS({ FBAnalytics.loginEvent(it) }, null)
                        EventBusUtils.safePost(EBChangeUsername())
                        finish()
                        // EBChangeUsername is posted at once, while EBLoginLogoutUpdate is posted
                        // 500 ms later, after finish has already been requested.
                        doAfter(500L) { EventBusUtils.safePost(EBLoginLogoutUpdate()) }
                        // finish does not stop this method, so the main activity is still opened
                        // afterwards when the extra asked for it.
                        if (shouldGoMainAfterLogIn) {
                            goToMainActivity(true)
                        }
                    } else {
                        // On failure the generic credentials toast is shown in addition to
                        // whatever checkForErrWarMes reports.
                        checkForErrWarMes(result)
                        hideLoadingHUD()
                        Toast.makeText(this, R.string.credentials_error, Toast.LENGTH_SHORT).show()
                    }
                }, { e ->
                    Timber.e(e)
                    // Transport or stream errors are only logged and the HUD is hidden, and the
                    // user sees no toast.
                    hideLoadingHUD()
                })
        )
    }

    @OnClick(R.id.btn_forgotPassword)
    internal fun onForgotPasswordClicked() {
        // noAutoDismiss keeps the dialog open after Send until the email passes validation. That
        // is why both the negative button and the valid-input branch dismiss it explicitly.
        MaterialDialog(this)
                .title(R.string.forgot_my_password)
                .message(R.string.dialog_forgot_my_password_enter_your_email_address)
                .noAutoDismiss()
                .cancelOnTouchOutside(false)
                .positiveButton(R.string.send)
                .negativeButton(R.string.cancel) { materialDialog ->
                    materialDialog.dismiss()
                }
                .input(hintRes = R.string.hint_email, prefill = et_name.text.toString(),
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) { dialog, input ->
                    if (isValidEmail(input.toString()) === ValidationErrorType.NoError) {
                        //send to Server request for forgot password
                        tryToSendForgotPassword(input.toString())
                        //end dialog
                        dialog.dismiss()
                    } else {
                        //set error to textField
                        dialog.getInputField().error = getString(R.string.error_message_email)
                    }
                }
                .show()

    }

    private fun tryToSendForgotPassword(email: String) {
        showLoadingHUD()
        // The HUD is hidden first in both branches, before any follow-up dialog or error handling
        // runs.
        addDisposable(RxUtils.androidDefaults(mBravevoWS.forgotPassword(ForgotMyPasswordRequest(email)))
                .subscribe({ result ->
                    hideLoadingHUD()
                    if (result.isSuccess!!) {
                        // The server's text is shown only on success, and an empty text produces
                        // no dialog.
                        showForgotPasswordResponse(result.data)
                    } else {
                        checkForErrWarMes(result)
                    }
                }, { e ->
                    hideLoadingHUD()
                    Timber.e(e)
                })
        )
    }

    private fun showForgotPasswordResponse(message: String) {
        if (StringUtils.isEmpty(message)) {
            return
        }

        MaterialDialog(context)
                .title(R.string.message)
                .message(text = message)
                .positiveButton(R.string.ok)
                .show()
    }

    /**
     * After each edit, re-validates the field it was built for, choosing the check by the view's
     * id. Any other id does nothing.
     */
    private inner class MyTextWatcher(private val view: View) : SimpleTextWatcher() {

        override fun afterTextChanged(s: Editable) {
            when (view.id) {
                R.id.et_name -> validateEmail()
                R.id.et_password -> validatePassword()
            }
        }
    }

    @OnClick(R.id.btn_register)
    internal fun onRegisterClicked() {
        RegisterActivity.start(context)
    }

    private fun validateEmail(): Boolean {
        try {
            if (isValidEmail(et_name.text?.toString()?.trim { it <= ' ' } ?: "")
                === ValidationErrorType.NoError) {
                et_name.error = null
                return true
            } else {
                et_name.error = getString(R.string.error_message_email)
                requestFocus(et_name)
                return false
            }
        } catch (e: Exception) {
            // Any exception during validation makes the email invalid, without setting an error or
            // moving focus.
            return false
        }

    }

    private fun validatePassword(): Boolean {
        // EmptyField shows error_message_password, and every other non-NoError type falls to the
        // else branch with error_message_password_short.
        when (isValidPassword(et_password.text?.toString()?.trim { it <= ' ' } ?: "")) {
            BaseFormActivity.ValidationErrorType.NoError -> {
                et_password.error = null
                return true
            }
            BaseFormActivity.ValidationErrorType.EmptyField -> {
                et_password.error = getString(R.string.error_message_password)
                requestFocus(et_password)
                return false
            }
            else -> {
                et_password.error = getString(R.string.error_message_password_short)
                requestFocus(et_password)
                return false
            }
        }
    }

    companion object {

        /**
         * Used by start(Activity) with startActivityForResult, so the caller can match the
         * RESULT_OK set after a successful login.
         */
        val REQUEST_CODE_LOGIN = 32112
        private val KEY_GO_TO_MAIN = "cm"

        fun start(context: Activity) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivityForResult(intent, REQUEST_CODE_LOGIN)
        }

        /**
         * Uses startActivity, so no result is delivered. A null context makes the !! below throw.
         */
        fun start(context: Context?, commingFromMainActivity: Boolean) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(KEY_GO_TO_MAIN, commingFromMainActivity)
            context!!.startActivity(intent)
        }

        /**
         * Always sets the go-to-main flag, so a login started here ends by opening the main
         * activity.
         */
        fun startFromDialog(context: Context) {
            start(context, true)
        }
    }

}
