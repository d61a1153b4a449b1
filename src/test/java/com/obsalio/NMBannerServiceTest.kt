/*
 * Checks that the banner push services build a custom notification from a push object's style. A
 * local HTTP server serves PNGs for its four image URLs. The notification must carry the push
 * bundle's extras, each image in its own view, and the banner text with its colour and size.
 * NMBannerJobService and NMBannerService are both driven, including an unparsable colour and
 * inputs that must post nothing.
 */
package com.obsalio

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class NMBannerServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val bundle = Bundle().apply { putString("k", "v") }
    /**
     * Port 0 lets the system pick a free port. JUnit makes a new instance per test, so each test
     * gets its own server, started in startServer and stopped afterwards.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private lateinit var npo: String

    /** Serves /<width>: a PNG that wide, so each image view shows which URL it came from. */
    @Before
    fun startServer() {
        server.createContext("/") { exchange ->
            val png = ByteArrayOutputStream()
            // A request for /12 yields a 12 by 5 PNG; widths 10 to 13 are used for the background,
            // left, right and middle images.
            ImageIO.write(BufferedImage(exchange.requestURI.path.drop(1).toInt(), 5, BufferedImage.TYPE_INT_RGB), "png", png)
            exchange.sendResponseHeaders(200, png.size().toLong())
            exchange.responseBody.use { it.write(png.toByteArray()) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/"
        npo = """{"pushId":"p1","title":"Fırsat","pushStyle":{"backgroundImagePath":"${url}10","leftBannerImagePath":"${url}11",
            "rightBannerImagePath":"${url}12","middleBannerImagePath":"${url}13","bannerText":"Yüzde 20","textColor":"#FF8800","textFontSize":18}}"""
    }

    @After
    fun stopServer() = server.stop(0)

    private fun intent(npo: String?, bundle: Bundle?) = Intent().putExtra("npo", npo).putExtra("bundle", bundle)

    private fun assertBannerPosted(color: Int = Color.parseColor("#FF8800")) {
        // Polls up to 200 times with 25 ms sleeps, about five seconds, idling the main looper
        // between checks. Once a notification exists, the remaining iterations return at once.
        repeat(200) {
            if (notifications.allNotifications.isNotEmpty()) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        // Each successful check ends with cancelAll, so single() also proves that no earlier call
        // in the same test posted a notification.
        val notification = notifications.allNotifications.single()
        assertEquals("v", notification.extras.getString("k"))
        // apply inflates the RemoteViews into real views under a throwaway FrameLayout so their
        // contents can be read.
        val view = notification.contentView.apply(app, FrameLayout(app))
        mapOf(R.id.ivBanner to 10, R.id.ivLeft to 11, R.id.ivRight to 12, R.id.ivMiddle to 13).forEach { (id, width) ->
            assertEquals(width, (view.findViewById<ImageView>(id).drawable as BitmapDrawable).bitmap.width)
        }
        val text = view.findViewById<TextView>(R.id.tvBanner)
        assertEquals(listOf("Yüzde 20", color, 18f), listOf(text.text.toString(), text.currentTextColor, text.textSize))
        app.getSystemService(NotificationManager::class.java).cancelAll()
    }

    @Test
    fun bannerFromTheJobAndFromTheService() {
        NMBannerJobService.enqueueWork(app, npo, bundle)
        val job = shadowOf(app.getSystemService(JobScheduler::class.java)).getPendingJob(NMBannerJobService.JOB_ID)
        assertEquals(NMBannerJobService::class.java.name, job.service.className)
        // onHandleWork is called directly rather than through the scheduled job, and its
        // notification is present after one idle of the main looper.
        Robolectric.buildService(NMBannerJobService::class.java).create().get().onHandleWork(intent(npo, bundle))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, notifications.allNotifications.size)
        assertBannerPosted()
        // newIntent takes the bundle before the push JSON, the reverse of enqueueWork's order.
        Robolectric.buildService(NMBannerService::class.java, NMBannerService.newIntent(app, bundle, npo)).create().startCommand(0, 1)
        assertBannerPosted()
    }

    @Test
    fun anUnknownTextColorKeepsTheLayoutColor() {
        val unknown = npo.replace("#FF8800", "turuncu")
        Robolectric.buildService(NMBannerJobService::class.java).create().get().onHandleWork(intent(unknown, bundle))
        // The expected colour is the default text colour of a plain TextView.
        assertBannerPosted(TextView(app).currentTextColor)
        Robolectric.buildService(NMBannerService::class.java, NMBannerService.newIntent(app, bundle, unknown)).create().startCommand(0, 1)
        assertBannerPosted(TextView(app).currentTextColor)
    }

    @Test
    fun nothingPostedWithoutInitJsonOrBundle() {
        val service = Robolectric.buildService(NMBannerJobService::class.java).create().get()
        // Clearing Obsalio's private static component leaves the library uninitialised; the job
        // then posts nothing and never creates its helper.
        Obsalio::class.java.getDeclaredField("component").apply { isAccessible = true }.set(null, null)
        service.onHandleWork(intent(npo.replace("p1", "p2"), bundle))
        assertNull(service.helper)
        Obsalio.init(app)
        // After init, an empty string, the JSON literal null and a missing bundle each post
        // nothing. The single() in assertBannerPosted confirms this once the valid push is
        // handled.
        for (empty in listOf("", "null")) service.onHandleWork(intent(empty, bundle))
        service.onHandleWork(intent(npo.replace("p1", "p3"), null))
        service.onHandleWork(intent(npo, bundle))
        assertBannerPosted()
    }
}
