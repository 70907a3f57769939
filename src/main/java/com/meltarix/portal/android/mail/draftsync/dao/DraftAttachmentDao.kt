/*
 * Room access to the attachment rows of draft revisions; DraftRepo reads them by revision id for
 * listing, sizing and uploading.
 */
package com.meltarix.portal.android.mail.draftsync.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.meltarix.portal.android.mail.draftsync.entities.DraftAttachment

@Dao
interface DraftAttachmentDao {
    /**
     * A row whose primary key already exists is replaced, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAttachments(attachments: List<DraftAttachment>)

    @Delete
    fun deleteAttachments(attachments: List<DraftAttachment>): Int

    @Query("SELECT * FROM DraftAttachment WHERE revision_id = :revisionId")
    fun getAttachmentsForRevision(revisionId: Long): List<DraftAttachment>
}
