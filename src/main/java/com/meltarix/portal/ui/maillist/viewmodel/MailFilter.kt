/*
 * Each selection compares a flag column with 1, so rows where that column is 0 or NULL are left
 * out.
 */
package com.meltarix.portal.ui.maillist.viewmodel

/**
 * The filters a user can set on the mail list of a folder; a mail is shown when it meets all set
 * filters. [selection] is the condition on the mail table for the filter. The names travel in
 * intents and saved state, so they must stay.
 */
enum class MailFilter(val selection: String) {
    UNREAD("unread = 1"),
    STARRED("starred = 1"),
    ATTACHMENT("has_attachments = 1")
}
