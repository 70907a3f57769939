/*
 * Maps each draft and its attachments to a MailListMailItem, one row per draft in input order. The
 * folder id comes from the caller and is the same for every row. The draft's sync state becomes
 * the row's syncStatus through syncStatusOf.
 */
package com.meltarix.portal.ui.maillist.viewmodel.converter

import android.content.Context
import com.meltarix.portal.android.mail.draftsync.DraftWithAttachments
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import com.meltarix.portal.android.mail.mailutils.FileTypeInfoRes
import com.meltarix.portal.model.MessageType
import com.meltarix.portal.ui.maillist.data.MailListMailItem
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView
import javax.inject.Inject

/**
 * Turns the drafts of the draft store into mail list rows of the drafts folder.
 */
class DraftItemConverter @Inject constructor(private val context: Context) {

    fun convertDraftWithRevisionsToMailItem(drafts: List<DraftWithAttachments>, folderId: Long): List<MailListMailItem> =
        drafts.map { convert(it, folderId) }

    private fun convert(draftWithAttachments: DraftWithAttachments, folderId: Long): MailListMailItem {
        val draft = draftWithAttachments.draftRepresentation
        // internalDate uses the draft date and falls back to its creation time when the date is
        // null. isForwarded, isAnswered and pgpType are always false or null for drafts.
        return MailListMailItem(
            id = draft.draftId,
            uid = draft.uid,
            accountId = draft.accountId,
            folderId = folderId,
            mailType = MessageType.EMAIL.text,
            subject = draft.subject,
            sender = draft.sender,
            from = draft.from,
            to = draft.to,
            cc = draft.cc,
            bcc = draft.bcc,
            internalDate = draft.date?.time ?: draft.creationTime,
            priority = draft.priority.priorityInt,
            preview = draft.previewText,
            previewDownloaded = PREVIEW_DOWNLOADED,
            hasAttachments = draft.hasAttachments,
            isUnread = !draft.isRead,
            isForwarded = false,
            isAnswered = false,
            isStarred = draft.isFlagged,
            syncStatus = syncStatusOf(draft.draftSyncState),
            pgpType = null
        ).apply {
            // A null attachment name or content type becomes an empty string, and a null
            // attachment id becomes 0. Each attachment carries the draft id, which ties it to this
            // row.
            attachments = draftWithAttachments.attachmentRepresentation.map { attachment ->
                val name = attachment.name.orEmpty()
                MailListAttachmentView.DataItem(
                    name,
                    FileTypeInfoRes(context, attachment.contentType.orEmpty(), name).iconMiniAttrRes,
                    attachment.id ?: 0L,
                    draft.draftId
                )
            }
        }
    }

    /**
     * Example for syncStatusOf: PENDING gives 0, and any other non-synced state gives its ordinal,
     * so reordering DraftSyncState changes the numbers the list gets.
     */
    companion object {
        /**
         * Every draft row is marked with previewDownloaded set to 1.
         */
        private const val PREVIEW_DOWNLOADED = 1

        /**
         * 0 (no failure icon) for stored and still uploading drafts; a failed upload keeps its
         * reason as a number above 0.
         */
        @JvmStatic
        fun syncStatusOf(state: DraftSyncState): Int =
            if (state == DraftSyncState.SYNCED || state == DraftSyncState.PENDING) 0 else state.ordinal
    }
}
