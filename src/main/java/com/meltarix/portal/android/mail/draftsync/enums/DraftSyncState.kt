/*
 * fromInt indexes by ordinal: 2 gives GENERIC_ERROR, and -1 or 6 give null. Inserting or
 * reordering entries changes what stored states mean.
 */
package com.meltarix.portal.android.mail.draftsync.enums

/**
 * Sync state of a draft revision, stored by its ordinal.
 */
enum class DraftSyncState {
    SYNCED,
    PENDING,
    GENERIC_ERROR,
    AUTHORIZATION_ERROR,
    DRAFT_TOO_BIG,
    MAILBOX_QUOTA_EXCEEDED;

    companion object {
        @JvmStatic
        fun fromInt(value: Int): DraftSyncState? = values().getOrNull(value)
    }
}
