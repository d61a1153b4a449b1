/*
 * Checks HMSInstallReferrer against a referrer set on InstallReferrerClient. A referrer with both
 * nm_fid and nm_campid is sent to Obsalio as an NMInstallReferrerEvent, broadcast with its decoded
 * deeplink and stored in StateManager, and tracking it again does nothing. If either key is
 * missing, nothing is sent or broadcast.
 */
package com.obsalio

import android.util.Base64
import com.google.gson.Gson
import com.huawei.hms.ads.installreferrer.api.InstallReferrerClient
import com.huawei.hms.ads.installreferrer.api.ReferrerDetails
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class HMSInstallReferrerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Clears Obsalio's event list before each call, but broadcasts are not cleared and build up
     * across calls.
     */
    private fun track(referrer: String) {
        Obsalio.sent().clear()
        InstallReferrerClient.setTestReferrer(ReferrerDetails(referrer, 1700, 1_600_000))
        HMSInstallReferrer().trackInstallReferrerEvent(app)
    }

    private fun broadcasts() = shadowOf(app).broadcastIntents.filter { it.action == NMInstallReferrer.ACTION_INSTALL_REFERRER }

    @After
    fun tearDown() = InstallReferrerClient.setTestReferrer(null)

    @Test
    fun campaignReferrerIsSentBroadcastAndStoredOnce() {
        val deeplink = Base64.encodeToString("bravevo://product?id=5".toByteArray(), Base64.NO_WRAP)
        val referrer = "nm_fid=f1&nm_campid=c1&nm_deeplink=$deeplink&utm_source=x"
        track(referrer)
        val event = Obsalio.sent().single() as NMInstallReferrerEvent
        val json = Gson().toJsonTree(event).asJsonObject
        // The click time 1700 becomes Date(1_700_000), a thousand times larger, while 1_600_000 is
        // used unchanged as the install time in milliseconds.
        assertEquals(listOf(Gson().toJsonTree(Date(1_600_000)), Gson().toJsonTree(Date(1_700_000))), listOf(json["installTime"], json["clickTime"]))
        assertEquals(referrer, event.referrerLink)
        // Only the nm_ keys are kept: utm_source is dropped, and the deeplink stays
        // Base64-encoded.
        assertEquals(mapOf("nm_fid" to "f1", "nm_campid" to "c1", "nm_deeplink" to deeplink), event.params)
        val broadcast = broadcasts().single()
        // The broadcast carries the deeplink decoded back to the plain URL.
        assertEquals(listOf("f1", "c1", "bravevo://product?id=5"), listOf("nm_fid", "nm_campid", NMInstallReferrer.EXTRA_DEEPLINK_URL).map { broadcast.getStringExtra(it) })
        val stored = StateManager(app)
        assertEquals(listOf("1700", referrer), listOf(stored.installReferrerClickTime, stored.installReferrerLink))
        track(referrer)
        // Tracking the same referrer again after it was stored neither sends nor broadcasts
        // anything.
        assertTrue(Obsalio.sent().isEmpty())
        assertEquals(1, broadcasts().size)
    }

    @Test
    fun referrerWithoutFidOrCampaignSendsNothing() {
        track("nm_fid=f1&utm_source=x")
        track("nm_campid=c1")
        assertTrue(Obsalio.sent().isEmpty())
        // Broadcasts build up over both calls, so this covers both referrers, while the event list
        // covers only the last call.
        assertTrue(broadcasts().isEmpty())
    }
}
