package com.bravevo.ecom.ui.widget

/** One checkable entry of a TitledRecyclerView. */
class TitledRecyclerObject(val title: String, var isChecked: Boolean = false)
