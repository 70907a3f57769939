/*
 * Maps between the Draft, Revision and DraftAttachment database entities and the
 * DraftRepresentation and AttachmentRepresentation types. Reading joins a draft with one of its
 * revisions into one representation. Writing splits a representation into a new Draft with a null
 * uid, a new Revision and attachment rows. Their draftId and revisionId are 0 until
 * DraftDao.insertNewRevisionForDraft copies in the real ids. The class holds no fields, so any
 * caller can share one instance.
 */
package com.meltarix.portal.android.mail.draftsync.conversion

import com.meltarix.portal.android.mail.draftsync.AttachmentRepresentation
import com.meltarix.portal.android.mail.draftsync.DraftRepresentation
import com.meltarix.portal.android.mail.draftsync.entities.Draft
import com.meltarix.portal.android.mail.draftsync.entities.DraftAttachment
import com.meltarix.portal.android.mail.draftsync.entities.Revision
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import java.util.Date
import javax.inject.Inject

class RepresentationConverter @Inject constructor() {

    /**
     * Draft-level fields come from draft: id, account, uid, and the read and flagged flags. The
     * content comes from revision. draft.id must be non-null, or the !! throws
     * NullPointerException. A null subject, from, preview text or recipient list becomes empty.
     * hasAttachments stays false unless the caller passes it.
     */
    fun convertToDraftRepresentation(
        draft: Draft,
        revision: Revision,
        hasAttachments: Boolean = false
    ): DraftRepresentation {
        return DraftRepresentation(
            draftId = draft.id!!,
            accountId = draft.accountId,
            date = revision.creationDate,
            draftSyncState = revision.draftSyncState,
            bodyUri = revision.bodyUri,
            localQuoteUri = revision.localQuoteUri,
            subject = revision.subject.orEmpty(),
            sender = revision.sender,
            from = revision.from.orEmpty(),
            previewText = revision.previewText.orEmpty(),
            uid = draft.uid,
            to = revision.to.orEmpty(),
            cc = revision.cc.orEmpty(),
            bcc = revision.bcc.orEmpty(),
            priority = revision.priority,
            dispositionNotificationRequested = revision.dispositionNotificationRequested,
            isRead = draft.isRead,
            isFlagged = draft.isFlagged,
            creationTime = revision.creationDate.time,
            hasAttachments = hasAttachments
        )
    }

    /**
     * Each representation's id is not carried over. revisionId is 0 here and is replaced when
     * DraftDao.insertNewRevisionForDraft inserts the list.
     */
    fun convertAttachmentRepresentations(attachmentRepresentations: List<AttachmentRepresentation>): List<DraftAttachment> =
        attachmentRepresentations.map {
            DraftAttachment(
                revisionId = 0,
                name = it.name,
                attachmentUri = it.attachmentUri,
                thumbnailUri = it.thumbnailUri,
                size = it.size,
                contentType = it.contentType,
                draftSourceType = it.draftSourceType
            )
        }

    /**
     * Unlike convertAttachmentRepresentations, this mapping keeps each attachment's id.
     */
    fun convertToAttachmentRepresentations(attachments: List<DraftAttachment>): List<AttachmentRepresentation> =
        attachments.map {
            AttachmentRepresentation(
                id = it.id,
                name = it.name,
                attachmentUri = it.attachmentUri,
                thumbnailUri = it.thumbnailUri,
                size = it.size,
                contentType = it.contentType,
                draftSourceType = it.draftSourceType
            )
        }

    fun convertDraftRepresentationToDraft(draftRepresentation: DraftRepresentation) =
        Draft(
            uid = null,
            accountId = draftRepresentation.accountId,
            isRead = draftRepresentation.isRead,
            isFlagged = draftRepresentation.isFlagged
        )

    /**
     * The representation's date and draftSyncState are ignored. Every new revision is stamped with
     * the current time and starts as PENDING, and previousRevisionId is null unless given.
     */
    fun convertDraftRepresentationToRevision(
        draftRepresentation: DraftRepresentation,
        previousRevisionId: Long? = null
    ) =
        Revision(
            draftId = 0,
            previousRevisionId = previousRevisionId,
            subject = draftRepresentation.subject,
            sender = draftRepresentation.sender,
            from = draftRepresentation.from,
            previewText = draftRepresentation.previewText,
            to = draftRepresentation.to,
            cc = draftRepresentation.cc,
            bcc = draftRepresentation.bcc,
            priority = draftRepresentation.priority,
            dispositionNotificationRequested = draftRepresentation.dispositionNotificationRequested,
            bodyUri = draftRepresentation.bodyUri,
            creationDate = Date(),
            localQuoteUri = draftRepresentation.localQuoteUri,
            draftSyncState = DraftSyncState.PENDING
        )
}
