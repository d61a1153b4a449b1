/*
 * Sends each of the five Obsalio push actions with a push JSON, a sender id and a token. Each
 * intent must resolve to SamplePushBroadcastReceiver as the only declared receiver, and onReceive
 * must then call exactly the matching callback.
 */
package com.bravevo.ecom.utils

import android.content.Intent
import android.os.Bundle
import com.obsalio.ObsalioPushBroadcastReceiver.*
import com.obsalio.ObsalioPushObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mockingDetails
import org.mockito.Mockito.spy
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SamplePushBroadcastReceiverTest {
    @Test
    fun eachPushActionReachesItsCallback() {
        val app = RuntimeEnvironment.getApplication()
        val callbacks = mapOf(ACTION_REGISTER to "onPushRegister", ACTION_RECEIVE to "onPushReceive", ACTION_OPEN to "onPushOpen",
            ACTION_DISMISS to "onPushDismiss", ACTION_BUTTON to "onPushButtonClicked")
        for ((action, callback) in callbacks) {
            val intent = Intent(action).setPackage(app.packageName).putExtra(EXTRA_PUSH_OBJECT, """{"pushId":"p1","title":"Fırsat"}""")
                .putExtra(EXTRA_GCM_SENDER_ID, "s1").putExtra(EXTRA_PUSH_TOKEN, "t1")
            val declared = app.packageManager.queryBroadcastReceivers(intent, 0).single().activityInfo.name
            assertEquals(SamplePushBroadcastReceiver::class.java.name, declared)
            // The Mockito spy records each call on the receiver, so the list holds onReceive
            // followed by the one callback it dispatched to.
            val receiver = spy(SamplePushBroadcastReceiver())
            receiver.onReceive(app, intent)
            val calls = mockingDetails(receiver).invocations.map { it.method.name to it.arguments }
            assertEquals(listOf("onReceive", callback), calls.map { it.first })
            val args = calls[1].second
            // Registration gets the context, the sender id and the token. Every other callback
            // gets the context, a Bundle holding the token, and the push object parsed from the
            // JSON.
            if (action == ACTION_REGISTER) assertEquals(listOf(app, "s1", "t1"), args.toList())
            else (args[2] as ObsalioPushObject).let {
                assertEquals(listOf(app, "t1", "p1", "Fırsat"), listOf(args[0], (args[1] as Bundle).getString(EXTRA_PUSH_TOKEN), it.pushId, it.title))
            }
        }
    }
}
