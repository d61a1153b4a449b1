/*
 * Checks that ParallaxImageView scales its image to cover the whole view. Once registered for
 * rotation-vector events, the image must shift under a tilt while still covering the view. It also
 * checks that an intensity of 0.99 is refused.
 */
package com.bravevo.ecom.ui.widget

import android.graphics.Bitmap
import android.graphics.RectF
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.ViewGroup.LayoutParams
import com.bravevo.ecom.UiTest
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import kotlin.math.sin

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ParallaxImageViewTest : UiTest() {
    @Test
    fun fillsItsBoundsAndMovesWithinThemAsTheDeviceTilts() {
        val activity = host()
        val view = ParallaxImageView(activity).apply { setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) }
        activity.setContentView(view, LayoutParams(100, 100))
        shadowOf(Looper.getMainLooper()).idle()
        val bounds = RectF(0f, 0f, 100f, 100f)
        // Maps the bitmap's 200 × 100 rect through the view's image matrix, which gives where the
        // image is drawn relative to the 100 × 100 view.
        fun image() = RectF(0f, 0f, 200f, 100f).also { view.imageMatrix.mapRect(it) }
        val level = image()
        assertTrue(level.contains(bounds))

        val sensors = shadowOf(activity.getSystemService(SensorManager::class.java))
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        sensors.addSensor(rotation)
        view.registerSensorManager()
        repeat(10) {
            // The first event carries no tilt, and the other nine carry sin(0.6) as the y
            // component. In a rotation vector that means a turn of 1.2 radians about the y axis.
            val tilt = if (it == 0) 0f else sin(0.6f)
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, floatArrayOf(0f, tilt, 0f)).build())
        }
        val tilted = image()
        // The image must move by more than one pixel and still cover the whole view.
        assertNotEquals(level.left, tilted.left, 1f)
        assertTrue(tilted.contains(bounds))
        assertThrows(IllegalArgumentException::class.java) { view.setParallaxIntensity(0.99f) }
    }
}
