package com.bravevo.ecom.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * NaN or infinite values make BigDecimal throw NumberFormatException.
 */
object MathUtils {
    /** Rounds half up on the decimal text of [value], so 12.345f gives 12.35f. */
    fun roundTo2Digits(value: Float): Float = BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toFloat()
}
