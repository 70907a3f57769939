/*
 * Kinds of use a new mail makes of a quoted one, with UNKNOWN as the fallback.
 */
package com.meltarix.portal.android.mail.compose.data

/** How a quoted mail is used in a new one; the host app flags the original mail by it. */
enum class QuotedMailAction {
    UNKNOWN,
    REPLY,
    REPLY_ALL,
    FORWARD
}
