/*
 * Names the fixed set of markers that can describe a message's state, as plain constants without
 * fields or behaviour.
 */
package com.meltarix.portal.core;

public enum Flag {
    DELETED,
    SEEN,
    ANSWERED,
    FLAGGED,
    DRAFT,
    RECENT,
    FORWARDED,

    X_DESTROYED,
    X_SEND_FAILED,
    X_SEND_IN_PROGRESS,
    X_DOWNLOADED_FULL,
    X_DOWNLOADED_PARTIAL,
    X_REMOTE_COPY_STARTED,
    X_GOT_ALL_HEADERS,
    X_SHOW_PICTURES,
    EINEUNDEINS_SPAM,
    SENDER_TRUSTED
}
