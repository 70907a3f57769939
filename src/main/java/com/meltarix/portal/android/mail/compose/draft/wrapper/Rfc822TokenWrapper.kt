/*
 * Formats a name and an address as one RFC 822 address string using Android's Rfc822Token.
 */
package com.meltarix.portal.android.mail.compose.draft.wrapper

import android.text.util.Rfc822Token

class Rfc822TokenWrapper {

    fun concat(name: String, email: String): String {
        return Rfc822Token(name, email, null).toString()
    }
}
