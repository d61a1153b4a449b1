package com.bravevo.ecom.ui.extension

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Makes the text bold; callable as `tv.bold()` and, inside a TextView scope, as `bold(tv)`. */
fun TextView.bold(textView: TextView = this) {
    // Keeps the current typeface family and only adds bold.
    textView.setTypeface(textView.typeface, Typeface.BOLD)
}

fun View.setHidden(hidden: Boolean) {
    // GONE also frees the view's layout space, unlike INVISIBLE.
    visibility = if (hidden) View.GONE else View.VISIBLE
}

fun ImageView.tint(color: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) {
    setColorFilter(color, mode)
}

fun Context.getColorCompat(res: Int): Int = ContextCompat.getColor(this, res)

fun toggleVisibility(view: View) {
    // A visible view is hidden; an INVISIBLE or GONE one becomes visible.
    view.setHidden(view.visibility == View.VISIBLE)
}

/** Grows the view from 80% to full size with a bounce. */
fun View.bounce() {
    // Starts shrunk so the 600 ms animation has room to grow back.
    scaleX = 0.8f
    scaleY = 0.8f
    animate().scaleX(1f).scaleY(1f).setInterpolator(BounceInterpolator()).setDuration(600).start()
}
