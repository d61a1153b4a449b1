package com.bravevo.ecom

object Constants {
    /** Which main screen the app opens: BottomMainActivity when true, MainActivity otherwise. */
    const val IS_BOTTOM_NAV_THEME = false
    const val OBSALIO_ENABLED = true
    const val CURRENT_LANGUAGE = "tr"
    /**
     * Starts as null. Any code can reassign it for the whole process.
     */
    var CURRENT_SHOP_ID: String? = null
}
