package com.bravevo.ecom

/** The ads shown on the main screen; marked for a reload when the shop changes. */
class GlobalAds private constructor() {
    /**
     * This class never sets it back to false; the code that reloads must clear it.
     */
    var needsRefresh = false

    fun shouldRefreshNextTime() {
        needsRefresh = true
    }

    companion object {
        val instance = GlobalAds()
    }
}
