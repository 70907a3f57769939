/*
 * Tests the whole typed text against one precompiled address pattern; null text is false instead
 * of an exception.
 */
package com.meltarix.portal.validation

import java.util.regex.Pattern

/**
 * Checks mail addresses as typed by the user.
 */
object EmailAddressValidator {

    /**
     * Local part of 1 to 256 characters, a domain label of up to 65, then one or more
     * dot-separated labels.
     */
    private val ADDRESS = Pattern.compile(
        "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
    )

    /**
     * True for a bare address ("jane@example.org"), false for one with a display name or for
     * anything else.
     */
    @JvmStatic
    fun isValidAddressOnly(text: CharSequence?): Boolean =
        text != null && ADDRESS.matcher(text).matches()

}
