/*
 * Base for Robolectric view tests that need no backend. host gives a started, empty activity, and
 * rows lays out a RecyclerView, or an adapter in a fresh vertical list, so the test can inspect
 * its bound rows.
 */
package com.bravevo.ecom

import android.view.View
import android.view.View.MeasureSpec
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
abstract class UiTest {
    fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** Lays the list out on a 1000 px square; returns the rows shown. */
    fun RecyclerView.rows(): List<View> {
        // Only the rows that fit in 1000 px are created, so a longer list returns just the visible
        // rows.
        val size = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY)
        measure(size, size)
        layout(0, 0, 1000, 1000)
        return (0 until childCount).map { getChildAt(it) }
    }

    fun RecyclerView.Adapter<*>.rows() =
        RecyclerView(host()).also { it.layoutManager = LinearLayoutManager(it.context); it.adapter = this }.rows()
}
