/*
 * Wraps one mail uid string; toString returns the bare uid.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities

data class MailUid (val mailUid: String) {
    override fun toString(): String {
        return mailUid
    }
}
