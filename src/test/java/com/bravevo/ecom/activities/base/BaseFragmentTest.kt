/*
 * Exercises BaseFragment through a minimal subclass hosted in MainActivity. After host() adds the
 * fragment and wires a BaseVM, values set on the view model's LiveData fields must show up as
 * toasts, a loading HUD and a MaterialDialog of server messages. Further tests cover the
 * policy-page helpers, which either start WebviewActivity with the HTML or show a WebviewDialog,
 * and the navigation helpers goToMainActivity and finish. The activity, fragment and view model
 * are lazy, so each test instance creates its own set when it first uses them.
 */
package com.bravevo.ecom.activities.base

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.bravevo.ecom.BackendTest
import com.bravevo.ecom.R
import com.bravevo.ecom.activities.MainActivity
import com.bravevo.ecom.activities.common.WebviewActivity
import com.bravevo.ecom.db.model.responses.RestResult
import com.bravevo.ecom.ui.dialog.WebviewDialog
import com.google.gson.Gson
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Exposes policy(), so tests can drive BaseFragment's page helpers with a fixed, already
 * successful result.
 */
class PageFragment : BaseFragment() {
    override fun layoutID() = R.layout.activity_simple
    /**
     * Observable.just emits the ready result at once; the dialog flag picks between the dialog
     * helper and the activity helper.
     */
    fun policy(dialog: Boolean) = Observable.just(RestResult<String>().apply { isSuccess = true; data = "<h1>Gizlilik Politikası</h1>" })
        .let { if (dialog) showPolicyPageInDialog(it) else showPolicyPage(it, "Gizlilik") }
}

class BaseFragmentTest : BackendTest() {
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val fragment by lazy { PageFragment() }
    private val vm by lazy { BaseVM() }

    private fun host() {
        // Executing the pending transactions attaches the fragment right away. addToBackStack is
        // what lets finish() later pop it without finishing the activity.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
        activity.supportFragmentManager.executePendingTransactions()
        // The view model is wired only after the fragment is attached. The assertions below expect
        // each value they set to take effect immediately.
        fragment.prepareWithBaseVM(vm)
    }

    @Test
    fun viewModelToastsAndHudReachScreen() {
        host()
        vm.showToast.value = "Merhaba"
        assertEquals("Merhaba", ShadowToast.getTextOfLatestToast())
        vm.showToastRes.value = R.string.error
        // A string resource id is resolved to its text before it is shown.
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast())
        vm.loadingHUD.value = true
        // The same HUD instance is kept, to check that it is hidden rather than replaced.
        val hud = ShadowDialog.getLatestDialog()
        assertTrue(hud.isShowing)
        vm.loadingHUD.value = false
        assertFalse(hud.isShowing)
    }

    @Test
    fun checkForErrWarMesShowsErrorsBeforeWarningsBeforeMessagesInOneDialog() {
        host()
        // Each case gives the JSON, the expected title and the expected message. Errors win with
        // "X", then warnings with "!", then messages with a check mark. Every line ends with a
        // newline, and an empty result shows no dialog.
        for ((json, title, text) in listOf(
            Triple("""{"errors":["e1","e2"],"warnings":["w"],"messages":["m"]}""", "X", "e1\ne2\n"),
            Triple("""{"errors":[],"warnings":["w"],"messages":["m"]}""", "!", "w\n"),
            Triple("""{"messages":["m"]}""", "\u2714", "m\n"),
            Triple("{}", "", ""))) {
            // Counting before and after checks that each case adds exactly one dialog, or none
            // when the title is empty.
            val shown = ShadowDialog.getShownDialogs().size
            vm.checkForErrWarMes.value = Gson().fromJson(json, RestResult::class.java)
            assertEquals(shown + (if (title == "") 0 else 1), ShadowDialog.getShownDialogs().size)
            if (title == "") continue
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(title, dialog.findViewById<TextView>(R.id.md_text_title).text.toString())
            assertEquals(text, dialog.findViewById<TextView>(R.id.md_text_message).text.toString())
        }
    }

    @Test
    fun policyPageOpensWebviewActivityWithHtmlAndDialogFormAWebviewDialog() {
        host()
        fragment.policy(false)
        settle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, intent.component!!.className)
        // startsWith allows extra markup around the supplied body.
        assertTrue(intent.getStringExtra("html")!!.startsWith("<h1>Gizlilik Politikası</h1>"))
        fragment.policy(true)
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is WebviewDialog && dialog.isShowing)
    }

    @Test
    fun goToMainActivityAndFinishPopsBackStack() {
        host()
        fragment.goToMainActivity(true, Bundle().apply { putString("k", "v") })
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // Passing true adds FLAG_ACTIVITY_CLEAR_TOP and copies the bundle into the extras; false
        // leaves the flag unset.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        assertEquals("v", intent.getStringExtra("k"))
        fragment.goToMainActivity(false, null)
        assertEquals(0, shadowOf(activity).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // finish() pops the fragment off the back stack and leaves the host activity running.
        fragment.finish()
        activity.supportFragmentManager.executePendingTransactions()
        assertFalse(fragment.isAdded)
        assertFalse(activity.isFinishing)
    }
}
