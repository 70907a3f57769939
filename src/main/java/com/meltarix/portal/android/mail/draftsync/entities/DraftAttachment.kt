/*
 * Room row for one file attached to a draft revision, which is looked up through its indexed
 * revisionId.
 */
package com.meltarix.portal.android.mail.draftsync.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.meltarix.portal.android.mail.draftsync.enums.DraftAttachmentSourceType

/**
 * id stays null until an insert assigns it, and every field except revisionId may be null.
 */
@Entity
data class DraftAttachment(
    @PrimaryKey(autoGenerate = true) val id: Long? = null,
    @ColumnInfo(index = true) val revisionId: Long,
    val name: String?,
    val attachmentUri: String?,
    val sourceUri: String? = null,
    val thumbnailUri: String? = null,
    val size: Long?,
    val contentType: String?,
    val draftSourceType: DraftAttachmentSourceType?
)
