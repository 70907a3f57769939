/*
 * Room data access for drafts, where each Draft row owns Revision rows and each revision owns
 * DraftAttachment rows. The queries here treat a draft's current state as its revision with the
 * highest id, found with MAX(id). Content goes in as new revisions through
 * insertNewRevisionForDraft. cleanRevisionsForDraft then deletes every revision of a draft except
 * one chosen id.
 */
package com.meltarix.portal.android.mail.draftsync.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.meltarix.portal.android.mail.draftsync.entities.Draft
import com.meltarix.portal.android.mail.draftsync.entities.DraftAttachment
import com.meltarix.portal.android.mail.draftsync.entities.DraftRevisionView
import com.meltarix.portal.android.mail.draftsync.entities.Revision
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import io.reactivex.Flowable

/**
 * APIs for the [Draft], [Revision] and [DraftAttachment] entities.
 */
@Dao
interface DraftDao {

    /**
     * Returns the row id of the new row, which insertDraftWithAttachments uses as the draft id.
     */
    @Insert
    fun insertDraft(draft: Draft): Long

    @Insert
    fun insertRevision(revision: Revision): Long

    @Insert
    fun insertAttachments(attachmentList: List<DraftAttachment>)

    @Update
    fun updateDrafts(drafts: List<Draft>): Int

    /**
     * Returns the latest revision of a given draft.
     *
     * @param draftId of the draft whose latest revision will be returned.
     */
    @Query(
        "Select * from Revision where id = (" +
            "Select MAX(id) from Revision where draftId = :draftId)"
    )
    /**
     * The subquery picks the highest id among the draft's revisions, so latest means last
     * inserted, not newest creationDate.
     */
    fun getLatestRevision(draftId: Long): Revision

    @Query("Select * from Draft where id = :id")
    fun getDraftById(id: Long): Draft?

    @Query("SELECT * FROM Draft WHERE uid = :uid")
    fun getDraftByUid(uid: String): Draft?

    @Query("Select * from Draft where accountId = :accountId")
    fun getAllDrafts(accountId: Long): List<Draft>

    @Query("Select * from Draft where accountId = :accountId and hiddenState = :hiddenState")
    fun getAllDraftsWithHiddenState(accountId: Long, hiddenState: Int): List<Draft>

    @Query("Select * from Revision where id = :id")
    fun getRevisionById(id: Long): Revision?

    @Query("SELECT MAX(id) from Revision where draftId = :draftId")
    fun getLatestRevisionIdForDraft(draftId: Long): Long?

    @Transaction
    @Query(
        "SELECT * FROM Draft " +
            "INNER JOIN Revision " +
            "ON Draft.id = Revision.draftId " +
            "WHERE Revision.id = (SELECT MAX(Revision.id) FROM Revision WHERE Revision.draftId = Draft.id) " +
            "AND syncState IN (2, 3, 4) " +
            "ORDER BY timeStamp DESC"
    )
    /**
     * Room emits a new list whenever the Draft or Revision table changes. Each list holds every
     * draft joined to its latest revision only, keeps rows whose syncState is one of the listed
     * codes, and puts the newest timeStamp first.
     */
    fun getDraftUpdates(): Flowable<List<DraftRevisionView>>

    /**
     * Query which allows to delete all revisions for a given draft except the given one.
     *
     * @param revisionIdToKeep to keep
     * @param draftId of the draft which revisions should be deleted
     */
    @Query("Delete from Revision where id <> :revisionIdToKeep and draftId = :draftId")
    fun cleanRevisionsForDraft(revisionIdToKeep: Long, draftId: Long): Int

    @Query("UPDATE Draft SET uid = :draftUid WHERE id = :draftId")
    fun updateUidForDraft(draftId: Long, draftUid: String)

    /**
     * The accountId condition leaves untouched any listed id that belongs to another account.
     */
    @Query("UPDATE Draft SET hiddenState = :hiddenState WHERE accountId = :accountId AND id IN (:draftIds)")
    fun updateDraftHiddenState(draftIds: List<Long>, hiddenState: Int, accountId: Long)

    @Query("UPDATE Revision SET syncState = :draftSyncState WHERE id = :revisionId")
    fun updateSyncState(revisionId: Long, draftSyncState: DraftSyncState)

    @Query("UPDATE Revision SET bodyUri = :mailBodyUri WHERE draftId = :revisionId")
    fun updateBodyUriForDraft(revisionId: Long, mailBodyUri: String)

    @Query("UPDATE Revision SET previewText = :previewText WHERE id = :revisionId")
    fun updateDraftRevisionPreviewText(revisionId: Long, previewText: String)

    @Query("DELETE FROM Draft WHERE id = :id")
    fun deleteDraftById(id: Long)

    @Transaction
    fun insertNewRevisionForDraft(draftId: Long, attachments: List<DraftAttachment>, revision: Revision): Long {
        // The copy binds the revision to draftId, whatever draftId the passed revision carried.
        val newRevisionId = insertRevision(revision.copy(draftId = draftId))
        // Each attachment is bound to the revision just inserted in the same transaction, so a
        // failed attachment insert also rolls back the revision.
        insertAttachments(attachments.map { it.copy(revisionId = newRevisionId) })
        // Returns the draft id, not the new revision id. getLatestRevisionIdForDraft gives the
        // revision id.
        return draftId
    }

    @Transaction
    fun insertDraftWithAttachments(draft: Draft, attachments: List<DraftAttachment>, revision: Revision): Long {
        // The draft is inserted first because the revision needs its generated id. Draft, revision
        // and attachments then commit or roll back together.
        val draftId = insertDraft(draft)
        return insertNewRevisionForDraft(draftId, attachments, revision)
    }

    @Query("DELETE FROM Draft WHERE uid IN (:uidList)")
    fun deleteDraftsByUid(uidList: List<String>)

    @Query("DELETE FROM Draft WHERE accountId = :accountId")
    fun deleteDraftsByAccountId(accountId: Long)
}
