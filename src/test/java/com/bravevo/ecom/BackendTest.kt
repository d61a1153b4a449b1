package com.bravevo.ecom

import android.os.Looper
import backend.BackendServer
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric tests that run the app against a fresh backend stand-in (on 127.0.0.1) for each test class. The App
 * that Robolectric creates from the manifest reads its base URL from the bravevo.baseUrl setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {
    /** ButterKnife re-enables clicks through a task on the main looper, which must run before the next test. */
    @After
    fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the web calls (on the io scheduler) finish and their results reach the main looper. */
    fun settle() = repeat(20) {
        // Each pass runs what has reached the main looper, then sleeps so io work can post more.
        // 20 passes allow about half a second.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    companion object {
        lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() {
            // A fresh backend per class keeps stored data from leaking between classes.
            backend = BackendServer.start()
            // Set before any test in the class creates App, which reads it then.
            System.setProperty("bravevo.baseUrl", backend.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
