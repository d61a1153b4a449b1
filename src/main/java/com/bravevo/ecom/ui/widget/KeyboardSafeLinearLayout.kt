package com.bravevo.ecom.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.LinearLayout

/** LinearLayout that stays above the soft keyboard. */
class KeyboardSafeLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** Makes the activity's window resize, instead of being covered, when the keyboard opens. */
    fun activateKeyboardHandler(activity: Activity) {
        // Acts on the whole activity window, not just this layout, and replaces its current soft
        // input mode.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
