/*
 * Checks form input and reports each result as a ValidationErrorType instead of a boolean. The
 * static checks in the companion object test emptiness first and then either a minimum length, a
 * platform pattern or equality, and stop at the first failure. The verdict names the rule that
 * failed, so a caller can choose a message for it. requestFocus is the only instance helper: it
 * moves focus to a field and raises the soft keyboard.
 */
package com.bravevo.ecom.activities.base

import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.WindowManager

import com.bravevo.ecom.utils.FBAnalytics

abstract class BaseFormActivity : BaseActivity() {

    /**
     * Each check returns exactly one value, either NoError or the first rule that failed.
     */
    enum class ValidationErrorType {
        EmptyField,
        TooShortInput,
        PasswordDifferent,
        InvalidFormat,
        NoError
    }

    companion object {

        /**
         * These are inclusive minimums: a 5-character password gives TooShortInput and a
         * 6-character one passes.
         */
        private val PASSWORD_MIN_LENGTH = 6
        private val USER_MIN_LENGTH = 2

        /**
         * isNullOrBlank runs first, so the matcher never gets null, and an input of only spaces
         * counts as EmptyField. Any exception is logged as non-fatal and reported as
         * InvalidFormat.
         */
        fun isValidEmail(email: String?): ValidationErrorType {
            try {
                when {
                    email.isNullOrBlank() -> return ValidationErrorType.EmptyField
                    !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> return ValidationErrorType.InvalidFormat
                    else -> return ValidationErrorType.NoError
                }
            } catch (e: Exception) {
                FBAnalytics.logNonFatalError(e)
                return ValidationErrorType.InvalidFormat
            }
        }

        fun isValidPassword(password: String): ValidationErrorType {
            return when {
                TextUtils.isEmpty(password) -> ValidationErrorType.EmptyField
                password.length < PASSWORD_MIN_LENGTH -> ValidationErrorType.TooShortInput
                else -> ValidationErrorType.NoError
            }
        }

        /**
         * If either value is empty, the result is EmptyField before any comparison, so two empty
         * strings never count as matching. Length is not checked here.
         */
        fun isValidSecondPassword(password1: String, password2: String): ValidationErrorType {
            return if (!TextUtils.isEmpty(password1) && !TextUtils.isEmpty(password2)) {
                if (password1 == password2) {
                    ValidationErrorType.NoError
                } else {
                    ValidationErrorType.PasswordDifferent
                }
            } else {
                ValidationErrorType.EmptyField
            }
        }

        /**
         * Unlike isValidEmail, a string of only spaces passes the emptiness test and goes on to
         * the PHONE pattern.
         */
        fun isValidPhone(phone: String?): ValidationErrorType {
            when {
                TextUtils.isEmpty(phone) -> return ValidationErrorType.EmptyField
                !Patterns.PHONE.matcher(phone).matches() -> return ValidationErrorType.InvalidFormat
                else -> return ValidationErrorType.NoError
            }
        }

        fun isValidName(name: String): ValidationErrorType {
            return when {
                TextUtils.isEmpty(name) -> ValidationErrorType.EmptyField
                // For example, "A" gives TooShortInput and "Al" passes.
                name.length < USER_MIN_LENGTH -> ValidationErrorType.TooShortInput
                else -> ValidationErrorType.NoError
            }
        }

        /**
         * Only presence is checked, so any non-empty text, whatever its date format, gives
         * NoError.
         */
        fun isValidDateOfBirth(dob: String?): ValidationErrorType {
            return when {
                TextUtils.isEmpty(dob) -> ValidationErrorType.EmptyField
                else -> ValidationErrorType.NoError
            }
        }
    }

    /**
     * The window's soft-input mode is set only if the view accepted focus, so a view that can't
     * take focus never pops up the keyboard.
     */
    fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
}
