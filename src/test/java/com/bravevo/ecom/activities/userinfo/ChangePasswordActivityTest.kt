/*
 * Drives ChangePasswordActivity for a logged-in seeded user. submit() fills the three password
 * fields, taps the change button and settles. One test covers a successful change: the session
 * token is replaced, the account is unchanged and the new password works against the server. The
 * other walks through the local checks in the order they fire, then a refusal from the server.
 */
package com.bravevo.ecom.activities.userinfo

import android.widget.TextView
import com.bravevo.ecom.App
import com.bravevo.ecom.BackendTest
import com.bravevo.ecom.LoginHelper
import com.bravevo.ecom.R
import com.bravevo.ecom.db.model.requests.LoginRequest
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ChangePasswordActivityTest : BackendTest() {
    private val ws get() = App.netComponent.provideBravevoCoreWS()

    /**
     * Returns the whole response, so callers can read both data and isSuccess.
     */
    private fun login(email: String, password: String) = ws.login(LoginRequest(email, password)).blockingFirst()

    private fun open(email: String, password: String): ChangePasswordActivity {
        LoginHelper.login(email, password, login(email, password).data)
        return Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
    }

    private fun ChangePasswordActivity.submit(current: String, new1: String, new2: String) {
        met_currentPassword.setText(current)
        met_newPassword1.setText(new1)
        met_newPassword2.setText(new2)
        findViewById<TextView>(R.id.btn_change).performClick()
        settle()
    }

    @Test
    fun validChangeLogsInAgainWithNewToken() {
        val screen = open("mehmet@example.com", "parola456")
        val oldToken = LoginHelper.token()
        screen.submit("parola456", "yeniparola1", "yeniparola1")
        // A different token shows that the screen logged in again, and getUser confirms that the
        // same account is still active.
        assertNotEquals(oldToken, LoginHelper.token())
        assertEquals("mehmet@example.com", ws.getUser().blockingFirst().data.email)
        assertTrue(login("mehmet@example.com", "yeniparola1").isSuccess)
        assertEquals(screen.getString(R.string.password_changed_successfully), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun checksRunInOrderAndRefusedChangeStays() {
        val screen = open("ayse@example.com", "gizli123")
        // errors gives the expected message for current, new1 and new2 in that order; null means
        // that field shows no error.
        fun check(current: String, new1: String, new2: String, vararg errors: Int?) {
            screen.submit(current, new1, new2)
            val fields = listOf(screen.met_currentPassword, screen.met_newPassword1, screen.met_newPassword2)
            assertEquals(errors.map { it?.let(screen::getString) }, fields.map { it.error?.toString() })
        }
        check("", "", "", R.string.enter_current_password, null, null)
        check("gizli123", "", "", null, R.string.enter_new_password, null)
        // A short current password is not reported while a field is still empty, so the emptiness
        // checks come first.
        check("abc", "abc", "", null, null, R.string.enter_new_password_again)
        // Only the current field is flagged, although the new values are short too: the current
        // password's length is checked before the new ones.
        check("abc12", "abc", "abc", R.string.min_password_length, null, null)
        // Each new field gets its own length error on its own view.
        check("gizli123", "abc12", "abcdef", null, R.string.new_password_length, null)
        check("gizli123", "abcdef", "abc12", null, null, R.string.new_password_length)
        val same = R.string.same_password_with_old
        // A new password equal to the old one flags all three fields at once.
        check("gizli123", "gizli123", "gizli123", same, same, same)
        val differ = R.string.both_passwords_must_be_same
        // Two different new passwords flag both new fields.
        check("gizli123", "yeni1234", "yeni4321", null, differ, differ)
        // None of the submissions above opened a dialog.
        assertNull(ShadowDialog.getLatestDialog())
        val token = LoginHelper.token()
        // This input passes every local check. The server rejects the wrong current password: its
        // message appears in a dialog, the token is unchanged, no toast shows and the screen stays
        // open.
        check("yanlis12", "yeni1234", "yeni1234", null, null, null)
        assertEquals("Mevcut şifre hatalı.", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.md_text_message).text.toString())
        assertEquals(token, LoginHelper.token())
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
    }
}
