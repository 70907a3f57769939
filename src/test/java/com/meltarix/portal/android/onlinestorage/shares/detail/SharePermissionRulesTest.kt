/*
 * Checks the pin rules of a share's permissions and the decision taken when the permissions screen
 * is left. The validator gets SharePermissions built from a writable flag and a pin. The decider
 * compares a pin validity, the stored ShareDetail and the edited permissions, and answers no
 * change, a permissions update, or a confirmation dialog.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The share password rules and what leaving the share screen has to do with changed permissions.
 */
class SharePermissionRulesTest {

    /**
     * Only the writable flag and the pin vary; the last two constructor arguments stay true and
     * false for every case.
     */
    private fun validity(writable: Boolean, pin: String) =
        SharePermissionPinValidator.checkPermissionPinValidity(SharePermissions(writable, pin, true, false))

    @Test
    fun pinRules() {
        // An empty pin passes on a read-only share but is required once the share is writable, as
        // the next line shows.
        assertEquals(SharePermissionPinValidity.VALID_PIN, validity(false, ""))
        assertEquals(SharePermissionPinValidity.PIN_REQUIRED, validity(true, ""))
        assertEquals(SharePermissionPinValidity.VALID_PIN, validity(true, "abc12"))
        // Five and fifteen characters are the accepted bounds, since four and sixteen fail on
        // length.
        assertEquals(SharePermissionPinValidity.VALID_PIN, validity(true, "a".repeat(15)))
        assertEquals(SharePermissionPinValidity.WRONG_LENGTH_PIN, validity(true, "abcd"))
        assertEquals(SharePermissionPinValidity.WRONG_LENGTH_PIN, validity(true, "a".repeat(16)))
        // The character rule applies on a read-only share too, so any pin given is checked.
        assertEquals(SharePermissionPinValidity.NON_ALPHANUMERIC_PIN, validity(false, "abc-12"))
        // Length is checked before the characters.
        assertEquals(SharePermissionPinValidity.WRONG_LENGTH_PIN, validity(false, "a-b"))
    }

    @Test
    fun leavingTheScreenSavesOnlyRealChangesAndAsksOnInvalidPins() {
        // Against this stored share, edits of writable true, pin abc12 and notifications false
        // count as no change.
        val stored = ShareDetail("res", "share", "abc12", -1L, true, false)
        fun decision(validity: SharePermissionPinValidity?, writable: Boolean, pin: String?, notifications: Boolean) =
            SharePermissionChangeDecider.getSharePermissionChangeDecision(
                validity, stored, SharePermissionChangeDecider.SharePermissions(writable, pin, notifications))

        assertEquals(SharePermissionChangeDecision.NO_CHANGE,
            decision(SharePermissionPinValidity.VALID_PIN, true, "abc12", false))
        // A different pin alone, or different notifications alone in the next case, is enough for
        // an update.
        assertEquals(SharePermissionChangeDecision.CHANGE_REQUIRES_PERMISSIONS_UPDATE,
            decision(SharePermissionPinValidity.VALID_PIN, true, "other1", false))
        assertEquals(SharePermissionChangeDecision.CHANGE_REQUIRES_PERMISSIONS_UPDATE,
            decision(SharePermissionPinValidity.VALID_PIN, true, "abc12", true))
        // An invalid pin leads to the confirmation dialog instead of a save.
        assertEquals(SharePermissionChangeDecision.CHANGE_REQURES_CONFIRMATION_DIALOG,
            decision(SharePermissionPinValidity.WRONG_LENGTH_PIN, true, "abc", false))
        // Before the share is loaded there is nothing to compare.
        assertEquals(SharePermissionChangeDecision.NO_CHANGE,
            SharePermissionChangeDecider.getSharePermissionChangeDecision(
                null, stored, SharePermissionChangeDecider.SharePermissions(false, "", false)))
    }
}
