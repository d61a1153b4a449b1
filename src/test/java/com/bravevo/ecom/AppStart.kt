package com.bravevo.ecom

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/**
 * The start (README): the backend stand-in runs on this machine, then Android's part happens as on a phone: App from
 * the manifest, the launcher activity, and each screen that it opens, until the app settles. It prints the screen in
 * front and the texts it shows, and writes target/start.png. Not a test: only the README's start command runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : BackendTest() {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var front: Activity? = null
        // A screen that starts another is replaced as the front, until one starts nothing.
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<Activity>
            // setup() runs create, start, resume and visible, so the window gets a size to draw.
            front = Robolectric.buildActivity(screen, intent).setup().get()
            settle()
            // Robolectric records rather than launches started activities; this takes the next
            // from the queue.
            intent = shadowOf(app).nextStartedActivity
        }
        // Non-null here because the launch intent exists, so the loop ran at least once.
        val root = front!!.window.decorView
        println("Screen in front: ${front.javaClass.name}")
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // target/ must already exist; FileOutputStream creates no directories.
        FileOutputStream("target/start.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    }

    private fun texts(view: View): List<String> = when {
        // Hidden subtrees are skipped, so only texts a user would see are listed.
        view.visibility != View.VISIBLE -> emptyList()
        // Buttons and edit fields are TextViews, so their texts are listed too.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
