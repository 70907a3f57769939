/*
 * Classifies the PIN of edited share permissions. An empty pin passes unless the share is
 * writable, since a writable share requires one. A non-empty pin must be 5 to 15 characters long
 * and contain only ASCII letters and digits.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

import com.meltarix.portal.android.lib.string.StringUtils
import java.util.regex.Pattern

class SharePermissionPinValidator private constructor() {

    companion object {
        private const val MIN_PIN_LENGTH = 5
        private const val MAX_PIN_LENGTH = 15
        private const val CHARACTER_OR_NUMBER_REGEXP = "^[a-zA-Z0-9]*$"
        private val ACCEPTED_PIN_PATTERN = Pattern.compile(CHARACTER_OR_NUMBER_REGEXP)

        fun checkPermissionPinValidity(sharePermissions: SharePermissions): SharePermissionPinValidity {
            var pinValidity = SharePermissionPinValidity.VALID_PIN
            if (!StringUtils.isEmpty(sharePermissions.pin)) {
                // Length is checked before characters, so "a-1" reports WRONG_LENGTH_PIN, while
                // "abc-12" (six characters) reports NON_ALPHANUMERIC_PIN.
                if (isPinOfRightLength(sharePermissions.pin)) {
                    if (!isPinMatchingThePattern(sharePermissions.pin)) {
                        pinValidity = SharePermissionPinValidity.NON_ALPHANUMERIC_PIN
                    }
                } else {
                    pinValidity = SharePermissionPinValidity.WRONG_LENGTH_PIN
                }
            } else if (sharePermissions.isWritable) {
                pinValidity = SharePermissionPinValidity.PIN_REQUIRED
            }

            return pinValidity
        }

        private fun isPinOfRightLength(pin: String?): Boolean {
            return pin?.let {
                // The range is inclusive: pins of 5 and 15 characters pass, while 4 and 16 fail.
                pin.length in MIN_PIN_LENGTH..MAX_PIN_LENGTH
            } ?: false
        }

        private fun isPinMatchingThePattern(pin: String?): Boolean {
            return pin?.let {
                // matches() requires the entire pin to fit the pattern, not just a prefix.
                ACCEPTED_PIN_PATTERN.matcher(pin).matches()
            } ?: false
        }
    }
}
