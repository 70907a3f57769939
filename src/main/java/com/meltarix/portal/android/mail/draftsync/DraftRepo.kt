/*
 * Keeps drafts in the local database as a draft row with a chain of revisions and their attachment
 * rows, and moves them to and from the mail server. persistDraft stores a revision and queues an
 * upload operation. The queue later calls uploadDraft, which sends only the latest revision and
 * records the server uid, and it calls markUploadFailed when that fails. Hiding a draft with
 * setDraftItemHidden does not delete it: deleteHiddenDrafts queues the deletion, which
 * deleteDrafts carries out on the server first. downloadDrafts adds server drafts not yet known
 * locally, and getDrafts plus the observer subscription feed the list.
 */
package com.meltarix.portal.android.mail.draftsync

import com.meltarix.portal.android.mail.draftsync.conversion.RepresentationConverter
import com.meltarix.portal.android.mail.draftsync.dao.DraftAttachmentDao
import com.meltarix.portal.android.mail.draftsync.dao.DraftDao
import com.meltarix.portal.android.mail.draftsync.entities.Draft
import com.meltarix.portal.android.mail.draftsync.entities.HiddenState
import com.meltarix.portal.android.mail.draftsync.entities.Revision
import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import com.meltarix.portal.android.mail.draftsync.exceptions.DraftSyncException
import com.meltarix.portal.android.mail.draftsync.file.DraftStorageHandler
import com.meltarix.portal.android.mail.draftsync.helper.DraftDbObserver
import com.meltarix.portal.android.mail.draftsync.helper.DraftSizeCalculator
import com.meltarix.portal.android.mail.draftsync.network.DraftUploadRequestBody
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer
import com.meltarix.portal.android.mail.draftsync.rest.DraftNetworkExecutor
import com.meltarix.portal.html.HtmlConverter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.File
import java.net.URI
import java.util.Date
import javax.inject.Inject

/**
 * Drafts of all accounts: saved locally as revisions first, then uploaded to (or deleted from)
 * the mail server through the draft operation queue.
 */
class DraftRepo @Inject constructor(
    private val draftNetworkExecutor: DraftNetworkExecutor,
    private val draftDao: DraftDao,
    private val draftAttachmentDao: DraftAttachmentDao,
    private val draftStorageHandler: DraftStorageHandler,
    private val representationConverter: RepresentationConverter,
    private val draftOperationEnqueuer: DraftOperationEnqueuer,
    private val moduleAdapter: DraftSyncModuleAdapter,
    private val draftSizeCalculator: DraftSizeCalculator
) {

    /**
     * Saves the draft as a new revision (a new draft when draftId is 0 or unknown) and queues its
     * upload when it fits the mailbox; returns the draft id.
     */
    fun persistDraft(
        draftRepresentation: DraftRepresentation,
        attachmentRepresentations: List<AttachmentRepresentation>
    ): Long {
        // The converted attachments are built once and used by whichever branch runs below.
        val attachments = representationConverter.convertAttachmentRepresentations(attachmentRepresentations)
        // A nonzero id that is not found also leads to the else branch, so a new draft is created
        // rather than an error raised.
        val existingDraft = draftRepresentation.draftId.takeIf { it != 0L }?.let { draftDao.getDraftById(it) }
        val draftId = if (existingDraft != null) {
            // The latest revision id is read before the insert, so it is the revision that
            // precedes the one being added.
            val revision = representationConverter.convertDraftRepresentationToRevision(
                draftRepresentation,
                draftDao.getLatestRevisionIdForDraft(existingDraft.id!!)
            )
            draftDao.insertNewRevisionForDraft(existingDraft.id, attachments, revision)
        } else {
            draftDao.insertDraftWithAttachments(
                representationConverter.convertDraftRepresentationToDraft(draftRepresentation),
                attachments,
                representationConverter.convertDraftRepresentationToRevision(draftRepresentation)
            )
        }
        // The revision is read back from the database because only the stored row carries the
        // generated id needed for its attachments and for the queue.
        val revision = draftDao.getLatestRevision(draftId)
        // Any state other than PENDING is written onto the revision instead of queuing an upload,
        // so a draft the calculator rejects stays local.
        val syncState = draftSizeCalculator.getExpectedDraftSyncState(
            draftRepresentation.accountId,
            revision,
            draftAttachmentDao.getAttachmentsForRevision(revision.id!!)
        )
        if (syncState == DraftSyncState.PENDING) {
            // The operation names this exact revision. If the draft is saved again before it runs,
            // uploadDraft skips it and only the newer revision's operation uploads.
            draftOperationEnqueuer.enqueueUploadDraftOperation(draftRepresentation.accountId, draftId, revision.id)
        } else {
            draftDao.updateSyncState(revision.id, syncState)
        }
        return draftId
    }

    /**
     * The visible drafts of an account with their latest revision, newest first.
     */
    fun getDrafts(accountId: Long): List<DraftWithAttachments> {
        // Drafts without any revision are dropped by mapNotNull. The rest are sorted by their
        // latest revision's creation date, so a revision created at t2 is listed before one
        // created at t1 when t1 < t2.
        return draftDao.getAllDraftsWithHiddenState(accountId, HiddenState.VISIBLE.ordinal)
            .mapNotNull { draft -> draftDao.getLatestRevisionIdForDraft(draft.id!!)?.let { draft to draftDao.getLatestRevision(draft.id) } }
            .sortedByDescending { it.second.creationDate }
            .map { (draft, revision) ->
                val attachments = draftAttachmentDao.getAttachmentsForRevision(revision.id!!)
                // The has-attachments flag is simply whether the latest revision has any
                // attachment rows.
                DraftWithAttachments(
                    representationConverter.convertToDraftRepresentation(draft, revision, attachments.isNotEmpty()),
                    representationConverter.convertToAttachmentRepresentations(attachments)
                )
            }
    }

    /**
     * Tells the observer (if any) of every change of the stored drafts.
     */
    fun getDraftUpdatesDisposable(draftDbObserver: DraftDbObserver?): Disposable {
        // The caller owns the returned Disposable and must dispose it to stop observing. With a
        // null observer the subscription still runs but notifies nobody, and after an error the
        // stream ends.
        return draftDao.getDraftUpdates()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { draftDbObserver?.onChange() },
                { error ->
                    Timber.e(error, "Observing drafts failed")
                    draftDbObserver?.onError()
                }
            )
    }

    /**
     * Only drafts of the given account are hidden; the rows stay until deleteHiddenDrafts queues
     * their deletion.
     */
    fun setDraftItemHidden(draftIds: List<Long>, accountId: Long) {
        draftDao.updateDraftHiddenState(draftIds, HiddenState.HIDDEN.ordinal, accountId)
    }

    /**
     * Queues the deletion of every hidden draft of the account.
     */
    fun deleteHiddenDrafts(accountId: Long) {
        // With no hidden drafts nothing is queued, so an empty delete operation is never created.
        val draftIds = draftDao.getAllDraftsWithHiddenState(accountId, HiddenState.HIDDEN.ordinal).mapNotNull { it.id }
        if (draftIds.isNotEmpty()) {
            draftOperationEnqueuer.enqueueDeleteDraftOperation(accountId, draftIds)
        }
    }

    /**
     * Queues the upload again of each draft whose latest revision is still pending (the queue lost
     * it, e.g. with an app update).
     */
    fun recreateDraftUploadOperationsForPreviouslyUnsyncedDrafts(accountId: Long) {
        // Hidden drafts are included too. Only a latest revision still in PENDING is queued again;
        // revisions in an error state are left as they are.
        draftDao.getAllDrafts(accountId).forEach { draft ->
            val revisionId = draftDao.getLatestRevisionIdForDraft(draft.id!!) ?: return@forEach
            if (draftDao.getRevisionById(revisionId)?.draftSyncState == DraftSyncState.PENDING) {
                draftOperationEnqueuer.enqueueUploadDraftOperation(accountId, draft.id, revisionId)
            }
        }
    }

    /**
     * Stores the drafts of the server that are not stored locally yet, with their bodies' text.
     */
    @Throws(DraftSyncException::class)
    fun downloadDrafts(accountId: Long) {
        // A null response means the server answered 304 for the stored ETag, so nothing has
        // changed and nothing is stored.
        val response = draftNetworkExecutor.getDraftsHeaders(accountId) ?: return
        response.mails.forEach { mail ->
            val uid = mail.mailURI?.let { DraftNetworkExecutor.uidOf(it) } ?: return@forEach
            // A uid that is already stored is skipped, so repeated downloads add no duplicates and
            // never overwrite local edits.
            if (draftDao.getDraftByUid(uid) != null) {
                return@forEach
            }
            // The body bytes are decoded as UTF-8, converted from HTML to text and written to a
            // file. If the write fails, bodyUri below stays null.
            val body = draftStorageHandler.writeBodyToFile(HtmlConverter.htmlToText(String(draftNetworkExecutor.getDraftBody(accountId, uid))))
            val header = mail.mailHeader
            // Address lists are joined with ", ", so ["a@x", "b@y"] becomes "a@x, b@y". A missing
            // priority becomes NORMAL and a missing date becomes now. The revision is marked
            // SYNCED because it matches the server.
            val revision = Revision(
                draftId = 0,
                subject = header.subject,
                sender = header.from.orEmpty(),
                from = header.from,
                previewText = mail.attributes.previewText,
                to = header.to?.joinToString(", "),
                cc = header.cc?.joinToString(", "),
                bcc = header.bcc?.joinToString(", "),
                priority = DraftPriority.fromInt(header.priority ?: DraftPriority.NORMAL.priorityInt),
                dispositionNotificationRequested = mail.isDispositionNotificationExpected,
                bodyUri = if (body.success) body.uri.toString() else null,
                localQuoteUri = null,
                draftSyncState = DraftSyncState.SYNCED,
                creationDate = header.date?.let { Date(it) } ?: Date()
            )
            // Storing the uid makes a later upload of this draft a replace rather than a new post.
            // Attachments are not downloaded.
            draftDao.insertDraftWithAttachments(
                Draft(uid = uid, accountId = accountId, isRead = mail.attributes.read, isFlagged = mail.attributes.flagged),
                emptyList(),
                revision
            )
        }
    }

    /**
     * Uploads the given revision; an older revision than the draft's latest is skipped, as the
     * latest one is queued after it.
     */
    @Throws(DraftSyncException::class)
    fun uploadDraft(accountId: Long, draftId: Long, revisionId: Long) {
        // A draft deleted in the meantime ends the operation quietly, and the queue sees success.
        val draft = draftDao.getDraftById(draftId) ?: return
        // Example: revisions 5 and 6 were both queued. The operation for 5 returns here because 6
        // is the latest, so only 6 is uploaded.
        if (draftDao.getLatestRevisionIdForDraft(draftId) != revisionId) {
            return
        }
        val revision = draftDao.getRevisionById(revisionId) ?: return
        // A revision without a body file uploads an empty body.
        val body = revision.bodyUri?.let { File(URI.create(it)).readText() }.orEmpty()
        // Only attachments with file: URIs are read and sent, each read fully into memory.
        // Attachments with any other URI are left out of the request.
        val attachments = draftAttachmentDao.getAttachmentsForRevision(revisionId)
            .filter { it.attachmentUri?.startsWith("file:") == true }
            .map {
                DraftUploadRequestBody.UploadAttachment(it.name, it.contentType, File(URI.create(it.attachmentUri)).readBytes())
            }
        val requestBody = DraftUploadRequestBody(
            revision.from, revision.to, revision.cc, revision.bcc, revision.subject, revision.priority.priorityInt,
            revision.dispositionNotificationRequested, body, attachments
        )
        // A draft without a uid is posted as new; one with a uid replaces the server copy.
        val uid = draftNetworkExecutor.uploadDraft(accountId, requestBody, draft.uid)
        // The uid is stored before the revision is marked synced, so a later upload replaces the
        // same server mail.
        draftDao.updateUidForDraft(draftId, uid)
        draftDao.updateSyncState(revisionId, DraftSyncState.SYNCED)
        draftDao.cleanRevisionsForDraft(revisionId, draftId)
    }

    /**
     * Called from UploadDraftOperation.onError, which always passes GENERIC_ERROR.
     */
    fun markUploadFailed(revisionId: Long, draftSyncState: DraftSyncState) {
        draftDao.updateSyncState(revisionId, draftSyncState)
    }

    /**
     * Deletes the drafts on the server (those that were uploaded) and then locally.
     */
    @Throws(DraftSyncException::class)
    fun deleteDrafts(accountId: Long, draftIds: List<Long>) {
        // Ids that are unknown or belong to another account are dropped silently.
        val drafts = draftIds.mapNotNull { draftDao.getDraftById(it) }.filter { it.accountId == accountId }
        // Drafts never uploaded have no uid and are only deleted locally.
        val uids = drafts.mapNotNull { it.uid }
        // The server call comes first. If it throws, no local row is deleted and a retried
        // operation still finds the same drafts.
        if (uids.isNotEmpty()) {
            draftNetworkExecutor.deleteDrafts(accountId, uids)
        }
        drafts.forEach { draftDao.deleteDraftById(it.id!!) }
        // The count is the number of drafts actually deleted, which can be lower than
        // draftIds.size.
        moduleAdapter.addBreadCrumb("Drafts deleted", mapOf("count" to drafts.size.toString()))
    }
}
