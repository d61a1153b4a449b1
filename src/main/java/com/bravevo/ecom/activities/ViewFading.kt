package com.bravevo.ecom.activities

import android.view.View

/** Fades the view in (VISIBLE) or out, then leaves it with the given visibility. */
fun View.setVisibilityFading(visibility: Int) {
    // Cancels a running fade first. A cancelled animation skips its end action, so an earlier
    // fade-out cannot hide a view that was just faded in.
    animate().cancel()
    if (visibility == View.VISIBLE) {
        alpha = 0f
        this.visibility = View.VISIBLE
        animate().alpha(1f).setDuration(300).start()
    } else {
        animate().alpha(0f).setDuration(300).withEndAction {
            this.visibility = visibility
            alpha = 1f
        }.start()
    }
}
