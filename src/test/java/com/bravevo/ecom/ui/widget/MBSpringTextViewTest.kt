/*
 * Checks that MBSpringTextView loads the font named by its fontName attribute. It also checks that
 * setSText plays a shrinking scale animation that settles back to full size, but only when the
 * text actually changes.
 */
package com.bravevo.ecom.ui.widget

import android.os.Looper
import com.bravevo.ecom.R
import com.bravevo.ecom.UiTest
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MBSpringTextViewTest : UiTest() {
    @Test
    fun springsOnlyWhenTheTextChangesInTheFontItsFontNameGives() {
        val activity = host()
        val view = MBSpringTextView(activity,
            Robolectric.buildAttributeSet().addAttribute(R.attr.fontName, "fonts/DejaVuSansMono.ttf").build())
        activity.setContentView(view)
        // DejaVu Sans Mono is monospaced, so equal widths for "iiii" and "MMMM" show that the
        // attribute's font was applied; a proportional font would give different widths.
        assertEquals(view.paint.measureText("iiii"), view.paint.measureText("MMMM"))
        // With the choreographer paused, animation frames run only as the main looper's clock is
        // advanced, which run() does in 10 ms steps.
        ShadowChoreographer.setPaused(true)
        fun run(ms: Int) = repeat(ms / 10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
        view.setSText("12")
        run(100)
        assertTrue(view.scaleX < 0.99f)
        run(3000)
        assertEquals(1f, view.scaleX, 0.001f)
        view.setSText("12")
        run(100)
        assertEquals(1f, view.scaleX, 0.001f)
    }
}
