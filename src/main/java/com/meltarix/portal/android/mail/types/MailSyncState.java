/*
 * Since rows store the ordinal, reordering or inserting these constants changes the meaning of
 * rows already stored.
 */
package com.meltarix.portal.android.mail.types;

/**
 * Sync state of a mail row, stored by ordinal in the mail table's sync_status column: 0 is synced,
 * anything above is a mail the server does not have (yet).
 */
public enum MailSyncState {
    SYNCED,
    UNSYNCED,
    MESSAGE_TOO_BIG,
    ATTACHMENTS_LOST
}
