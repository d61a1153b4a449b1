/*
 * Checks MyEventBusIndex against the code. The default bus must use exactly one index, and each
 * listed subscriber method must resolve and match its @Subscribe thread mode and stickiness. It
 * also checks that a sticky service-error event posted before SelectRegionActivity starts is shown
 * there as a dialog and then removed.
 */
package com.bravevo.ecom.utils.eventbus

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.bravevo.ecom.R
import com.bravevo.ecom.activities.address.SelectRegionActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberMethod
import org.greenrobot.eventbus.meta.SubscriberInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Method

@RunWith(RobolectricTestRunner::class)
class MyEventBusIndexTest {
    @Test
    fun defaultBusResolvesEveryIndexedHandler() {
        // EventBus's toString reports how many indexes the default bus was built with.
        assertTrue(EventBus.getDefault().toString().contains("indexCount=1"))
        val field = MyEventBusIndex::class.java.getDeclaredField("SUBSCRIBER_INDEX").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val subscribers = (field.get(null) as Map<Class<*>, SubscriberInfo>).keys
        // These expected counts of indexed classes and methods have to change whenever a
        // subscriber is added or removed.
        assertEquals(22, subscribers.size)
        // getSubscriberInfo looks each listed method up by name on its class, so a renamed or
        // removed handler fails here.
        val handlers = subscribers.flatMap { MyEventBusIndex().getSubscriberInfo(it)!!.subscriberMethods.toList() }
        assertEquals(47, handlers.size)
        for (handler in handlers) {
            val method = handler.field("method") as Method
            // The !! makes an indexed method without @Subscribe fail the test.
            val subscribe = method.getAnnotation(Subscribe::class.java)!!
            assertEquals(method.toString(), handler.field("threadMode"), subscribe.threadMode)
            assertEquals(method.toString(), handler.field("sticky"), subscribe.sticky)
        }
    }

    private fun SubscriberMethod.field(name: String) =
        SubscriberMethod::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun activityReceivesAServiceErrorPostedBeforeItStarted() {
        EventBusUtils.safePostStikcy(EBShowServiceError())
        val activity = Robolectric.buildActivity(SelectRegionActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(activity.getString(R.string.service_error),
            dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        // The activity removes the sticky event after showing it, so a later subscriber does not
        // show it again.
        assertNull(EventBus.getDefault().getStickyEvent(EBShowServiceError::class.java))
    }
}
