package com.bravevo.ecom

/** The category tree; marked for a reload when the shop changes. */
class GlobalCategory private constructor() {
    /**
     * This class never sets it back to false; the code that reloads must clear it.
     */
    var needsRefresh = false

    fun shouldRefreshNextTime() {
        needsRefresh = true
    }

    companion object {
        val instance = GlobalCategory()
    }
}
