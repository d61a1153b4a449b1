/*
 * Starts LoginActivity the way the app does, through LoginActivity.start or startFromDialog from a
 * plain host activity, then builds it from the intent that the host started. The tests fill in
 * email and password, tap login, and check the stored session, the result code, toasts, dialogs,
 * the EventBus events and the ObsalioUser record that was sent. The remaining tests cover field
 * validation, a credential error from the server, the forgot-password dialog and the register
 * button.
 */
package com.bravevo.ecom.activities.userinfo

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.bravevo.ecom.BackendTest
import com.bravevo.ecom.LoginHelper
import com.bravevo.ecom.R
import com.bravevo.ecom.activities.MainActivity
import com.bravevo.ecom.db.EasySharedPref
import com.bravevo.ecom.utils.DateUtils
import com.bravevo.ecom.utils.eventbus.EBChangeUsername
import com.bravevo.ecom.utils.eventbus.EBLoginLogoutUpdate
import com.obsalio.Obsalio
import com.obsalio.ObsalioUser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * EventBus subscriber that records each event's class with the uptime clock at delivery, so both
 * order and spacing can be asserted.
 */
class LoginEvents {
    val got = mutableListOf<Pair<Any, Long>>()
    @Subscribe fun on(e: EBChangeUsername) { got += e::class to SystemClock.uptimeMillis() }
    @Subscribe fun on(e: EBLoginLogoutUpdate) { got += e::class to SystemClock.uptimeMillis() }
}

class LoginActivityTest : BackendTest() {
    /**
     * Kept so tests can read what the host starts after login: MainActivity in the dialog flow,
     * nothing in the plain flow.
     */
    private lateinit var host: Activity

    private fun open(start: (Activity) -> Unit = { LoginActivity.start(it) }): LoginActivity {
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        // Reading nextStartedActivity consumes the launch intent, so a later read on host sees
        // only what the login itself started.
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun LoginActivity.submit(email: String, password: String) {
        et_name.setText(email)
        et_password.setText(password)
        btn_login.performClick()
        settle()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun loginStoresSessionAndReturnsOk() {
        val events = LoginEvents().also { EventBus.getDefault().register(it) }
        // Clears earlier sends, so last() below sees this login's user.
        Obsalio.sent().clear()
        val login = open()
        login.submit("ayse@example.com", "gizli123")
        assertTrue(LoginHelper.isUserLoggedIn())
        assertEquals("ayse@example.com", EasySharedPref.getUserName())
        assertEquals(login.getString(R.string.login_successfully), ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(login.isFinishing)
        Obsalio.sent().filterIsInstance<ObsalioUser>().last().run {
            assertEquals("ayse@example.com", email)
            // The date of birth comes back in the server's date format for the seeded user.
            assertEquals("12.04.1990", DateUtils.serverFormattedDate(dateOfBirth))
        }
        // Advancing the main looper by one second lets the delayed event post run before the
        // events are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val t = events.got[0].second
        // EBChangeUsername arrives first, and EBLoginLogoutUpdate follows exactly 500 ms later on
        // the uptime clock.
        assertEquals(listOf(EBChangeUsername::class to t, EBLoginLogoutUpdate::class to t + 500), events.got)
        // The plain flow starts nothing from the host; it only sets a result.
        assertNull(shadowOf(host).nextStartedActivity)
        // Unregisters so the subscriber does not stay on the default bus after the test.
        EventBus.getDefault().unregister(events)
    }

    @Test
    fun loginFromDialogOpensMainScreen() {
        open { LoginActivity.startFromDialog(it) }.submit("ayse@example.com", "gizli123")
        val main = shadowOf(host).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // When started from the dialog, a successful login opens MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun invalidInputShowsFieldErrorAndSendsNothing() {
        val login = open()
        fun check(email: String, password: String, emailError: Int?, passwordError: Int?) {
            login.submit(email, password)
            assertEquals(emailError?.let(login::getString), login.et_name.error?.toString())
            assertEquals(passwordError?.let(login::getString), login.et_password.error?.toString())
        }
        // The email format is checked first. Each case shows a single error and leaves the other
        // field clear, and a five-character password counts as too short.
        check("ayse@example", "", R.string.error_message_email, null)
        check("ayse@example.com", "", null, R.string.error_message_password)
        check("ayse@example.com", "gizli", null, R.string.error_message_password_short)
        // No dialog or toast appeared, and the user is neither logged in nor leaving.
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(LoginHelper.isUserLoggedIn() || login.isFinishing)
    }

    @Test
    fun wrongPasswordShowsServerMessagesAndToast() {
        val login = open()
        login.submit("ayse@example.com", "yanlis123")
        // The server's message appears in a dialog together with the credentials toast.
        assertEquals("E-posta adresi veya şifre hatalı.", ShadowDialog.getLatestDialog().text(R.id.md_text_message))
        assertEquals(login.getString(R.string.credentials_error), ShadowToast.getTextOfLatestToast())
        assertFalse(LoginHelper.isUserLoggedIn() || login.isFinishing)
    }

    @Test
    fun forgotPasswordKeepsInvalidEmailAndSendsValidOne() {
        val login = open()
        login.findViewById<TextView>(R.id.btn_forgotPassword).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getInputField().setText("ayse@example")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // An invalid address keeps the input dialog open and puts the email error on its input
        // field.
        assertTrue(dialog.isShowing)
        assertEquals(login.getString(R.string.error_message_email), dialog.getInputField().error?.toString())
        dialog.getInputField().setText("ayse@example.com")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        settle()
        // A valid address closes the input dialog, and a message dialog then shows the server's
        // confirmation.
        assertFalse(dialog.isShowing)
        val answer = ShadowDialog.getLatestDialog()
        assertEquals(login.getString(R.string.message), answer.text(R.id.md_text_title))
        assertEquals("Şifre yenileme bağlantısı ayse@example.com adresine gönderildi.", answer.text(R.id.md_text_message))
    }

    @Test
    fun registerOpensRegisterActivity() {
        val login = open()
        login.btn_register.performClick()
        settle()
        // The register button starts RegisterActivity from the login screen.
        assertEquals(RegisterActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }
}
