/*
 * Checks each Obsalio factory: create takes one provider per dependency, and get() builds the
 * object with exactly the values those providers give, in that order. ActionManager_Factory is
 * also checked to build a new instance on every get().
 */
package com.obsalio

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FactoriesAndInjectorsTest {
    @Test
    fun factoriesBuildFromTheirProviders() {
        val app = RuntimeEnvironment.getApplication()
        val (state, helper, gson) = Triple(StateManager(app), NotificationHelper(app), Gson())
        val (events, requests, push) = Triple(EventSender(), RequestSender(), PushManager())
        val (actions, images) = ActionPerformer() to ImageFetcher()
        // Each provider is a lambda returning one fixed object, so the built object's fields can
        // be compared with those objects.
        val factory = ActionManager_Factory.create({ state }, { events })
        assertNotSame(factory.get(), factory.get())
        factory.get().run { assertEquals(listOf(state, events), listOf(stateManager, eventSender)) }
        // Factories that need a context get the Robolectric application through a provider, like
        // any other dependency.
        BehaviorManager_Factory.create({ app }, { state }, { requests }).get().run { assertEquals(listOf(app, state, requests), listOf(context, stateManager, requestSender)) }
        CarouselPushManager_Factory.create({ app }, { helper }).get().run { assertEquals(listOf(app, helper), listOf(context, notificationHelper)) }
        FirebaseTokenRegistrar_Factory.create({ state }, { push }, { requests }).get().run { assertEquals(listOf(state, push, requests), listOf(stateManager, pushManager, requestSender)) }
        HMSTokenRegistrar_Factory.create({ state }, { push }, { requests }).get().run { assertEquals(listOf(state, push, requests), listOf(stateManager, pushManager, requestSender)) }
        GMSLocationManager_Factory.create({ app }, { state }, { events }).get().run { assertEquals(listOf(app, state, events), listOf(context, stateManager, eventSender)) }
        HMSLocationManager_Factory.create({ app }, { state }, { events }).get().run { assertEquals(listOf(app, state, events), listOf(context, stateManager, eventSender)) }
        // Inside run, this.gson names the built manager's property, because the local gson hides
        // it.
        InAppMessageManager_Factory.create({ actions }, { requests }, { state }, { images }, { gson }).get().run {
            assertEquals(listOf(actions, requests, state, images, gson), listOf(actionPerformer, requestSender, stateManager, imageFetcher, this.gson))
        }
    }
}
