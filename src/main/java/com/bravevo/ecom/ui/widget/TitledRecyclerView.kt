/*
 * A LinearLayout that shows a title above a two-column grid of TitledRecyclerObject items, backed
 * by an AttributeListAdapter. Every constructor runs init, which inflates the layout and sets all
 * three lateinit fields, so setTitle, setList and getCheckedObjects can be called right after
 * construction. setList passes items to the adapter, and getCheckedObjects reads the adapter's
 * current selection.
 */
package com.bravevo.ecom.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravevo.ecom.R
import com.bravevo.ecom.adapters.AttributeListAdapter
import com.alnolin.hfradapter.AGridLayoutManager

/**
 * A view for displaying a recycler view along with its title
 */
class TitledRecyclerView : LinearLayout {

    private lateinit var tv_title: TextView
    private lateinit var rv_list: RecyclerView
    private lateinit var adapter: AttributeListAdapter

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Passing this with attachToRoot true adds the layout's children directly into this
        // LinearLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_titled_rv, this, true)
        // text title to display
        tv_title = view.findViewById(R.id.tv_title)
        rv_list = view.findViewById(R.id.rv_list)
        // The second argument, 2, is the number of grid columns.
        rv_list.layoutManager = AGridLayoutManager(context, 2)
        // One adapter is created and attached here; setList replaces its items rather than
        // swapping the adapter.
        adapter = AttributeListAdapter().apply {
            rv_list.adapter = this
        }
    }

    fun getCheckedObjects(): List<TitledRecyclerObject> {
        return adapter.selectedObjects
    }

    fun setTitle(title: String?) {
        tv_title.text = title
    }

    fun setList(list: List<TitledRecyclerObject>) {
        adapter.setItems(list)
    }
}
