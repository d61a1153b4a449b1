/*
 * Fades children in with a plain layout animation for lists and a grid animation for grids.
 * runLayoutAnimation picks the controller, rebinds the adapter and schedules the animation. During
 * the following layout, attachLayoutAnimationParameters runs for each child and gives a grid
 * controller the child's row and column.
 */
package com.bravevo.ecom.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.GridLayoutAnimationController
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** RecyclerView whose children fade in one after another, row by row as a list or cell by cell as a grid. */
class GridRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    fun runLayoutAnimation(isList: Boolean) {
        val fadeIn = AlphaAnimation(0f, 1f).apply { duration = 300 }
        // Any manager that is not a GridLayoutManager gets the list controller, because only grid
        // managers get the row and column parameters the grid controller reads.
        layoutAnimation = if (isList || layoutManager !is GridLayoutManager) LayoutAnimationController(fadeIn, 0.15f)
        else GridLayoutAnimationController(fadeIn, 0.15f, 0.15f)
        // Rebinding forces a fresh layout pass, and the layout animation scheduled on the next
        // line runs during that pass.
        adapter?.notifyDataSetChanged()
        scheduleLayoutAnimation()
    }

    /** A grid animation needs each child's row and column. */
    override fun attachLayoutAnimationParameters(child: View, params: ViewGroup.LayoutParams, index: Int, count: Int) {
        val grid = layoutManager
        if (grid !is GridLayoutManager || layoutAnimation !is GridLayoutAnimationController) {
            super.attachLayoutAnimationParameters(child, params, index, count)
            return
        }
        val columns = grid.spanCount
        params.layoutAnimationParameters = GridLayoutAnimationController.AnimationParameters().also {
            it.count = count
            it.index = index
            it.columnsCount = columns
            // Rows round up: 10 children in 3 columns give 4 rows, and child 7 lands in row 7/3 =
            // 2, column 7%3 = 1.
            it.rowsCount = (count + columns - 1) / columns
            it.column = index % columns
            it.row = index / columns
        }
    }
}
