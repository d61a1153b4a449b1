package com.bravevo.ecom.ui

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import com.bravevo.ecom.R

/**
 * Keeps only characters that may appear in an e-mail address (ASCII letters, digits and "@._-+")
 * and shows an error on the field when it drops any.
 */
class VFEmail(private val editText: EditText, private val context: Context) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val allowed = source.subSequence(start, end).filter {
            it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it in "@._-+"
        }
        // Null keeps the typed text as is, spans included. It is returned only when nothing was
        // dropped, so valid input never sets the error.
        if (allowed.length == end - start) return null
        editText.error = context.getString(R.string.error_email_char_not_allowed)
        // Pasting "a b" inserts "ab".
        return allowed
    }
}
