/*
 * Rejects a user id only when it is neither email-shaped nor, for WebDe, a plain username.
 */
package com.meltarix.portal.android.mail.login.view

import kotlin.text.Regex

/**
 * Validation helper for user ids
 */
object FieldValidator {

    private object Pattern {
        val LOGIN_EMAIL_ADDRESS_PATTERN: Regex =
            ".{1,256}@.{0,64}(\\..{0,25})+".toRegex()
    }

    private fun String.isValidEmail(): Boolean {
        return Pattern.LOGIN_EMAIL_ADDRESS_PATTERN.matches(this)
    }

    private fun String.isValidUsername(isWebDe: Boolean): Boolean {
        return when {
            !isWebDe -> false
            // Usernames count only for WebDe and must be non-empty with no @.
            this.isEmpty() or this.contains("@") -> false
            else -> true
        }
    }

    internal fun String.isInvalidUserId(isWebDe: Boolean = false): Boolean =
        !this.isValidEmail() and !this.isValidUsername(isWebDe)
}
