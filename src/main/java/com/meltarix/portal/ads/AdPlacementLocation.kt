/*
 * Lists the places an ad can be shown and tells which of them are mail list banner slots.
 */
package com.meltarix.portal.ads

enum class AdPlacementLocation {
    LOCKSCREEN,
    MAILLIST_INTERSTITIAL,
    MAILLIST_SENT_FOLDER,
    MAILLIST_DRAFTS_FOLDER,
    MAILLIST_FAVORITES_FOLDER,
    MAILLIST_NEWSLETTER_FOLDER,
    MAILLIST_GENERAL_FOLDER,
    MAILLIST_CONVERSATIONS_FOLDER,
    MAILLIST_SOCIAL_MEDIA_FOLDER,
    MAILLIST_OUTBOX_FOLDER,
    MAILLIST_SPAM_FOLDER,
    MAILLIST_USER_GENERATED_FOLDER,
    MAILLIST_TRASH_FOLDER,
    MAILLIST_UNIFIED,
    MAILLIST_INBOX_FOLDER;

    /**
     * True for every constant except LOCKSCREEN and MAILLIST_INTERSTITIAL. A constant added later
     * returns false until it is listed here.
     */
    fun isMailListBanner(): Boolean {
        return this == MAILLIST_SENT_FOLDER ||
            this == MAILLIST_DRAFTS_FOLDER ||
            this == MAILLIST_FAVORITES_FOLDER ||
            this == MAILLIST_NEWSLETTER_FOLDER ||
            this == MAILLIST_GENERAL_FOLDER ||
            this == MAILLIST_CONVERSATIONS_FOLDER ||
            this == MAILLIST_SOCIAL_MEDIA_FOLDER ||
            this == MAILLIST_OUTBOX_FOLDER ||
            this == MAILLIST_SPAM_FOLDER ||
            this == MAILLIST_USER_GENERATED_FOLDER ||
            this == MAILLIST_TRASH_FOLDER ||
            this == MAILLIST_UNIFIED ||
            this == MAILLIST_INBOX_FOLDER
    }
}
