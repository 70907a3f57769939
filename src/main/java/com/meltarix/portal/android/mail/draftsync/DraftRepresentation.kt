/*
 * Holds one mail draft's data as a value type. All properties are read-only except isRead and
 * isFlagged, which can be changed in place. Defaults let callers leave out the id, preview text,
 * uid, quote URI, previous version id, flags, creation time and attachment flag.
 */
package com.meltarix.portal.android.mail.draftsync

import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState

import java.util.Date

/**
 * Because isRead and isFlagged are var and data class equality covers them, changing either flag
 * changes equals and hashCode for the same instance.
 */
data class DraftRepresentation(
    val draftId: Long = 0,
    val accountId: Long,
    val date: Date?,
    val draftSyncState: DraftSyncState,
    val bodyUri: String?,
    val localQuoteUri: String? = null,
    val subject: String,
    val sender: String,
    val from: String,
    val previewText: String = "",
    val uid: String? = null,
    val to: String,
    val cc: String,
    val bcc: String,
    val priority: DraftPriority,
    val dispositionNotificationRequested: Boolean = false,
    val previousDraftVersionId: Long? = null,
    var isRead: Boolean = false,
    var isFlagged: Boolean = false,
    val creationTime: Long = 0,
    val hasAttachments: Boolean = false
)
