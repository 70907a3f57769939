/*
 * Checks the isInvalidUserId extension: a full mail address is valid whether isWebDe is set or
 * not, a plain user name is valid only with isWebDe, and an address whose domain part has no dot
 * is rejected even then.
 */
package com.meltarix.portal.android.mail.login.view

import com.meltarix.portal.android.mail.login.view.FieldValidator.isInvalidUserId
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The user id rule the login form checks before any sign-in starts.
 */
class FieldValidatorTest {

    @Test
    fun emailAddressesAreValidForEveryBrand() {
        assertFalse("user@example.org".isInvalidUserId())
        assertFalse("user@example.org".isInvalidUserId(isWebDe = true))
    }

    @Test
    fun plainUserNamesAreValidOnlyForWebDe() {
        assertTrue("username".isInvalidUserId())
        assertFalse("username".isInvalidUserId(isWebDe = true))
        assertTrue("user@nodomain".isInvalidUserId(isWebDe = true))
    }
}
