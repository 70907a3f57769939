/*
 * Room entity for a revision row. Deleting its Draft cascades to its revisions through draft_id,
 * which is indexed for DraftRepo's per-draft lookups.
 */
package com.meltarix.portal.android.mail.draftsync.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import java.util.Date

/**
 * One saved state of a draft; the highest id of a draft is its current content.
 */
@Entity(
    foreignKeys = [ForeignKey(
        entity = Draft::class,
        parentColumns = ["id"],
        childColumns = ["draft_id"],
        onDelete = ForeignKey.CASCADE
    )]
)
/**
 * The id stays null until Room inserts the row and generates it, which is why DraftRepo reads
 * stored revisions back before using their ids. bodyUri holds a file URI string that uploadDraft
 * opens with File(URI).
 */
data class Revision(
    @PrimaryKey(autoGenerate = true) val id: Long? = null,
    @ColumnInfo(name = "draft_id", index = true) val draftId: Long,
    @ColumnInfo(name = "previous_revision_id") val previousRevisionId: Long? = null,
    val subject: String?,
    val sender: String,
    val from: String?,
    @ColumnInfo(name = "preview_text") val previewText: String?,
    val to: String?,
    val cc: String?,
    val bcc: String?,
    val priority: DraftPriority,
    @ColumnInfo(name = "disposition_notification_requested") val dispositionNotificationRequested: Boolean,
    val bodyUri: String?,
    val localQuoteUri: String?,
    @ColumnInfo(name = "sync_state") val draftSyncState: DraftSyncState,
    @ColumnInfo(name = "creation_date") val creationDate: Date
)
