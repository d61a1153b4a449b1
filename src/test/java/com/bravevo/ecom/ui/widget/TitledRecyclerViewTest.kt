/*
 * Checks that TitledRecyclerView shows its title in tv_title and one CheckBox per
 * TitledRecyclerObject in rv_list, labelled with the object's text. getCheckedObjects must return
 * the same instances whose boxes were clicked.
 */
package com.bravevo.ecom.ui.widget

import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravevo.ecom.R
import com.bravevo.ecom.UiTest
import org.junit.Assert.assertEquals
import org.junit.Test

class TitledRecyclerViewTest : UiTest() {
    @Test
    fun showsItsTitleAndListAndReturnsTheCheckedObjects() {
        val red = TitledRecyclerObject("Kırmızı")
        val blue = TitledRecyclerObject("Mavi")
        val view = TitledRecyclerView(host()).apply {
            setTitle("Renk")
            setList(listOf(red, blue))
        }
        assertEquals("Renk", view.findViewById<TextView>(R.id.tv_title).text.toString())
        val rows = view.findViewById<RecyclerView>(R.id.rv_list).rows().map { it as CheckBox }
        assertEquals(listOf("Kırmızı", "Mavi"), rows.map { it.text.toString() })
        rows[1].performClick()
        // Only blue's box was clicked, so red is left out.
        assertEquals(listOf(blue), view.getCheckedObjects())
    }
}
