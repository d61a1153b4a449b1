/*
 * Checks the static validators in BaseFormActivity's companion by mapping a list of inputs to
 * their ValidationErrorType results. Each expected list matches its input list position by
 * position, so adding a case means adding to both lists at the same index.
 */
package com.bravevo.ecom.activities.base

import com.bravevo.ecom.activities.base.BaseFormActivity.Companion.isValidDateOfBirth
import com.bravevo.ecom.activities.base.BaseFormActivity.Companion.isValidEmail
import com.bravevo.ecom.activities.base.BaseFormActivity.Companion.isValidName
import com.bravevo.ecom.activities.base.BaseFormActivity.Companion.isValidPassword
import com.bravevo.ecom.activities.base.BaseFormActivity.Companion.isValidPhone
import com.bravevo.ecom.activities.base.BaseFormActivity.Companion.isValidSecondPassword
import com.bravevo.ecom.activities.base.BaseFormActivity.ValidationErrorType.EmptyField
import com.bravevo.ecom.activities.base.BaseFormActivity.ValidationErrorType.InvalidFormat
import com.bravevo.ecom.activities.base.BaseFormActivity.ValidationErrorType.NoError
import com.bravevo.ecom.activities.base.BaseFormActivity.ValidationErrorType.PasswordDifferent
import com.bravevo.ecom.activities.base.BaseFormActivity.ValidationErrorType.TooShortInput
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseFormActivityTest {
    @Test
    fun emailAndPasswordRules() {
        // Both null and a blank string count as EmptyField. An address without a dot-suffixed
        // domain is InvalidFormat.
        assertEquals(listOf(EmptyField, EmptyField, InvalidFormat, NoError),
            listOf(null, "  ", "ayse@example", "ayse@example.com").map { isValidEmail(it) })
        // The length boundary sits between five and six characters: "abc12" is too short and
        // "abc123" passes.
        assertEquals(listOf(EmptyField, TooShortInput, NoError), listOf("", "abc12", "abc123").map { isValidPassword(it) })
        // An empty value on either side gives EmptyField before any comparison is made. Only two
        // equal, non-empty strings pass.
        assertEquals(listOf(EmptyField, EmptyField, EmptyField, PasswordDifferent, NoError),
            listOf("" to "", "" to "abc123", "abc123" to "", "abc123" to "abc124", "abc123" to "abc123")
                .map { isValidSecondPassword(it.first, it.second) })
    }

    @Test
    fun phoneNameAndBirthDateRules() {
        // Free text fails the format check, while an eleven-digit number passes.
        assertEquals(listOf(EmptyField, InvalidFormat, NoError), listOf(null, "telefon", "05321234567").map { isValidPhone(it) })
        // Names are not trimmed: two spaces pass as two characters, while a single letter is too
        // short.
        assertEquals(listOf(EmptyField, TooShortInput, NoError, NoError), listOf("", "A", "Al", "  ").map { isValidName(it) })
        // Only null or an empty string fails. Any other text passes, even one that is not a date.
        assertEquals(listOf(EmptyField, EmptyField, NoError, NoError),
            listOf(null, "", "1990-04-12", "dün").map { isValidDateOfBirth(it) })
    }
}
