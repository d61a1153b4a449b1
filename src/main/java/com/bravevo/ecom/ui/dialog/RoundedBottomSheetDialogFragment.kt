package com.bravevo.ecom.ui.dialog

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Bottom sheet with rounded top corners. */
open class RoundedBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onStart() {
        super.onStart()
        // 16 dp in pixels, e.g. 48 px at density 3.
        val radius = 16 * resources.displayMetrics.density
        // The sheet container is the parent of this fragment's view.
        (view?.parent as? View)?.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            // Radii come in x,y pairs clockwise from top-left, so only the top corners are
            // rounded.
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
    }
}
