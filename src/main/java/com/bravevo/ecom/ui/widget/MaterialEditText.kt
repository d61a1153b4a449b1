/*
 * An EditText that returns its trimmed text and can show an error given as a string resource id.
 */
package com.bravevo.ecom.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class MaterialEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    /** The text without surrounding whitespace. */
    val string: String
        get() = text?.toString().orEmpty().trim()

    /**
     * Resolves the resource id and passes the result to EditText's String setError overload.
     */
    fun setError(res: Int) {
        setError(context.getString(res))
    }
}
