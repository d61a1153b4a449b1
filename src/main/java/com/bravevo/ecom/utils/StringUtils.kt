/*
 * Null or zero-length text counts as empty, but whitespace-only text does not.
 */
package com.bravevo.ecom.utils

object StringUtils {

    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
