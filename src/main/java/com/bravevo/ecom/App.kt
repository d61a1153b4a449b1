/*
 * Application subclass that, on each creation, stores itself, the flavor name and a NetComponent
 * in static companion fields that the rest of the app reads. Process-wide setup (the default
 * EventBus with its generated index, the Timber tree and the default FirebaseApp) runs once,
 * guarded by a companion flag. Once, the Facebook SDK and Obsalio are then initialised on every
 * onCreate. Analytics trackers are created lazily per TrackerName and cached in a map.
 */
package com.bravevo.ecom

import android.app.Application
import com.bravevo.ecom.network.NetComponent
import com.bravevo.ecom.utils.eventbus.MyEventBusIndex
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.obsalio.Obsalio
import jonathanfinerty.once.Once
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class App : Application() {
    private val trackers = HashMap<TrackerName, Tracker>()

    enum class TrackerName { GLOBAL_TRACKER, ECOMMERCE_TRACKER }

    override fun onCreate() {
        super.onCreate()
        instance = this
        flavor = getString(R.string.flavor)
        // The system property bravevo.baseUrl, when set, overrides the base URL from resources;
        // otherwise R.string.base_url is used.
        netComponent = NetComponent(System.getProperty("bravevo.baseUrl") ?: getString(R.string.base_url))
        if (!processStarted) {
            // The default bus, the log tree and the default FirebaseApp belong to the process, not to one Application object.
            processStarted = true
            // installDefaultEventBus makes this bus, with its subscriber index, the one
            // EventBus.getDefault() returns, and EventBus refuses a second install, which the flag
            // above prevents.
            EventBus.builder().addIndex(MyEventBusIndex()).installDefaultEventBus()
            Timber.plant(Timber.DebugTree())
            FirebaseApp.initializeApp(this, FirebaseOptions.Builder()
                .setApplicationId(getString(R.string.firebase_application_id))
                .setApiKey(getString(R.string.firebase_api_key))
                .setProjectId(getString(R.string.firebase_project_id))
                .build())
        }
        Once.initialise(this)
        FacebookSdk.sdkInitialize(this)
        Obsalio.init(this)
    }

    @Synchronized
    fun getDefaultTracker(trackerName: TrackerName): Tracker =
        trackers.getOrPut(trackerName) { GoogleAnalytics.getInstance(this).newTracker(trackerName.name) }

    companion object {
        /**
         * Kept in the companion so it lasts across Application objects in one process, unlike the
         * per-instance fields set above.
         */
        private var processStarted = false
        /**
         * Both are set in onCreate; reading either before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App
        lateinit var netComponent: NetComponent

        /** The flavor's name, one setting (R.string.flavor); none is set by default. */
        var flavor = ""
        /**
         * Each flag is an exact, case-sensitive comparison with distinct strings, so at most one
         * of them is true at a time.
         */
        val IsBasgimpaFlavor get() = flavor == "basgimpa"
        val IsBeeGrossFlavor get() = flavor == "beegross"
        val IsBravoFlavor get() = flavor == "bravo"
        val IsShowFlavor get() = flavor == "show"
        val IsDevGrossFlavor get() = flavor == "devgross"
        val IsOzbesinFlavor get() = flavor == "ozbesin"
        val IsOzhanFlavor get() = flavor == "ozhan"
        val IsCergibozanlarFlavor get() = flavor == "cergibozanlar"
        val IsOliFlavor get() = flavor == "oli"
        val IsYunusFlavor get() = flavor == "yunus"

        /**
         * Both build on instance, so they need App.onCreate to have run first.
         */
        fun fbAnalytics(): FirebaseAnalytics = FirebaseAnalytics.getInstance(instance)

        fun facebookAnalytics(): AppEventsLogger = AppEventsLogger.newLogger(instance)
    }
}
