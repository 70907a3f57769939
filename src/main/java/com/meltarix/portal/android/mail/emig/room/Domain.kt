/*
 * Holds a domain name together with a flag saying whether it is trusted.
 */
package com.meltarix.portal.android.mail.emig.room

data class Domain(
        var domain: String,
        var isTrusted: Boolean
)
