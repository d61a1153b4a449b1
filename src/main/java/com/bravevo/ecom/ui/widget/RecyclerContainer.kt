/*
 * Builds a RecyclerView in code, adds it at full width and content height, and exposes it as
 * rvList so callers can give it an adapter or make it a horizontal snapping carousel.
 */
package com.bravevo.ecom.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** Frame holding one RecyclerView. */
class RecyclerContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val rvList = RecyclerView(context).also { addView(it, MATCH_PARENT, WRAP_CONTENT) }

    /** Horizontal list that snaps to the nearest item. */
    fun prepareRvWithSnapAndLinearLayoutManager() {
        rvList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // LinearSnapHelper settles each scroll so that the item nearest the centre ends up
        // centred.
        LinearSnapHelper().attachToRecyclerView(rvList)
    }
}
