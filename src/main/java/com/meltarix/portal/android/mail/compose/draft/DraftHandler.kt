/*
 * Keeps a compose mail as a draft by one of two paths, chosen on each call by
 * composeModulePlugin.isNewDraftSyncEnabled(). One path goes through DraftRepo and
 * DraftRepresentationConverter; the other writes a mail row and its attachment rows through the
 * DAOs and then reports them to the plugin. Draft rows are opened again through MailDao,
 * MailBodyLoader and AttachmentHandler, and deleting goes through the plugin with the trash
 * folder's path. Forwarded attachments are downloaded on the calling thread before their rows are
 * stored. An account without the needed drafts or trash folder ends the work with
 * IllegalStateException.
 */
package com.meltarix.portal.android.mail.compose.draft

import com.meltarix.portal.android.database.dao.AttachmentDao
import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.ComposeModule.ComposeModulePlugin
import com.meltarix.portal.android.mail.compose.attachment.AttachmentEntityConverter
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHandler
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.data.QuotedMail
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentSource
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentStatus
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.html.HtmlConverter
import io.reactivex.Single
import java.io.File
import java.net.URI
import javax.inject.Inject

/**
 * Saves, opens and deletes drafts: through the draft sync module when the new draft sync is on,
 * else as rows of the drafts folder in the mail table that the host app syncs.
 */
class DraftHandler @Inject constructor(
    private val composeModulePlugin: ComposeModulePlugin,
    private val mailDao: MailDao,
    private val folderDao: FolderDao,
    private val attachmentDao: AttachmentDao,
    private val attachmentHandler: AttachmentHandler,
    private val restMailEntityCreator: RestMailEntityCreator,
    private val attachmentEntityConverter: AttachmentEntityConverter,
    private val draftEntityConverter: DraftEntityConverter,
    private val mailBodyLoader: MailBodyLoader,
    private val draftRepo: DraftRepo,
    private val draftRepresentationConverter: DraftRepresentationConverter
) {

    /**
     * Saves the mail as a draft and returns the draft's id (a draft of the draft sync module, or a
     * mail row); saving an opened draft again replaces it.
     */
    fun saveDraft(
        mail: ComposeMailRepresentation,
        attachments: List<ComposeAttachmentRepresentation>,
        quotedMail: QuotedMail? = null
    ): Single<Long> = Single.fromCallable {
        val accountId = mail.composeMailData.accountId
        // The flag is read on every save, so drafts saved before and after it changes go to
        // different stores.
        if (composeModulePlugin.isNewDraftSyncEnabled()) {
            // On this path the draft takes the mail's draftMailId as its id, and attachments keep
            // their URIs as given: nothing is downloaded and no older version is deleted here. The
            // id that persistDraft returns becomes the Single's value.
            draftRepo.persistDraft(
                draftRepresentationConverter.toDraftRepresentation(mail, quotedMail, attachments.isNotEmpty()),
                attachments.map { draftRepresentationConverter.toAttachmentRepresentation(it) }
            )
        } else {
            // Throws IllegalStateException when the account has no drafts folder; fromCallable
            // turns that into the Single's error before anything is written.
            val draftsFolderId = getFolder(accountId, FolderTypes.FOLDER_TYPE_DRAFTS).id
            // the row keeps the text: the draft's upload (RestMailMessage) makes its HTML
            val entity = restMailEntityCreator.createDraftEntity(
                mail, draftsFolderId, attachments.isNotEmpty(), quotedMail, isHtml = false
            )
            // The inserted entity must come back with a row id; a null id throws
            // IllegalArgumentException and leaves the row without attachments.
            val mailId = requireNotNull(mailDao.insertMail(entity).id)
            // getUpdatedAttachments may download forwarded attachments on this thread; each result
            // is stored as a row pointing at the new mail id.
            for (attachment in getUpdatedAttachments(mail, attachments)) {
                attachmentDao.insertAttachment(attachmentEntityConverter.convertToAttachmentEntity(mailId, attachment))
            }
            // the previous version of an opened draft is replaced by the new row
            if (!mail.composeMailData.isNewDraft) {
                // The old version is removed only after the new row and its attachments are
                // stored, so a failure earlier keeps it. If the account has no trash folder, this
                // throws after the new row exists, and the plugin's saveDraft is not reached.
                deleteMailDraft(accountId, mail.composeMailData.draftMailId)
            }
            // The host app hears of the new row only after every step above has succeeded.
            composeModulePlugin.saveDraft(mailId)
            mailId
        }
    }

    /**
     * Opens a draft row of the mail table, downloading its body first when only the header is there.
     */
    fun loadDraftMail(mailId: Long, fromIdentity: ComposeIdentity): Single<Pair<ComposeMailRepresentation, List<ComposeAttachmentRepresentation>>> {
        // Read when loadDraftMail is called, not when the returned Single is subscribed.
        val mail = mailDao.getMail(mailId)
        // A missing row, or one whose bodyDownloaded is anything but 1 (0, for example), goes to
        // MailBodyLoader, which supplies the entity with its body.
        val loaded = if (mail != null && mail.bodyDownloaded == 1) Single.just(mail) else mailBodyLoader.loadMailBody(mailId)
        // Attachments load only once the body is there; the entity, with its body turned to text
        // by withTextBody, is paired with them.
        return loaded.flatMap { entity ->
            attachmentHandler.loadAttachments(mailId).map { attachments ->
                draftEntityConverter.convertToComposeMailRepresentation(withTextBody(entity), fromIdentity) to attachments
            }
        }
    }

    /**
     * A draft row from the server (it has the server's body URI) holds the server's HTML in its body
     * file: compose takes the text of it.
     */
    private fun withTextBody(draft: MailEntity): MailEntity =
        if (draft.mailBodyUri == null || draft.bodyUri.isNullOrEmpty()) draft
        else draft.copy(bodyUri = null, textBody = HtmlConverter.htmlToText(File(URI.create(draft.bodyUri)).readText()))

    /**
     * The attachments to store with the mail: forwarded ones not on the device yet are downloaded
     * first (those that fail stay as they were).
     */
    fun getUpdatedAttachments(
        mail: ComposeMailRepresentation,
        attachments: List<ComposeAttachmentRepresentation>
    ): List<ComposeAttachmentRepresentation> = attachments.map { attachment ->
        if (attachment.attachmentSource == AttachmentSource.FORWARDED &&
            attachment.attachmentStatus == AttachmentStatus.NOT_DOWNLOADED
        ) {
            // blockingGet waits on this thread, so callers must stay off the main thread. An error
            // from the download Single is thrown from here rather than treated as a failed result.
            val result = attachmentHandler.downloadAttachment(attachment, mail.composeMailData.accountId).blockingGet()
            // The downloaded representation replaces the old one only when success is true and the
            // representation is not null.
            result.composeAttachment?.takeIf { result.success } ?: attachment
        } else {
            attachment
        }
    }

    /**
     * Deletes the mail's draft, if it has one; removeLocalAttachments also deletes the attachment
     * copies compose made (not when the mail is being sent with them).
     */
    fun deleteDraft(
        mail: ComposeMailRepresentation,
        attachments: List<ComposeAttachmentRepresentation>,
        removeLocalAttachments: Boolean
    ) {
        // Runs before the isNewDraft check, so local copies are removed even when no draft was
        // ever stored; only LOCAL_FILESYSTEM attachments are touched.
        if (removeLocalAttachments) {
            attachments.filter { it.attachmentSource == AttachmentSource.LOCAL_FILESYSTEM }
                .forEach { attachmentHandler.removeLocalAttachment(it) }
        }
        val data = mail.composeMailData
        // A new draft has no stored version, so nothing more is deleted.
        if (data.isNewDraft) return
        if (composeModulePlugin.isNewDraftSyncEnabled()) {
            // The flag is read again here, so the draft id is handed to whichever store the flag
            // names at this moment.
            draftRepo.deleteDrafts(data.accountId, listOf(data.draftMailId))
        } else {
            deleteMailDraft(data.accountId, data.draftMailId)
        }
    }

    private fun deleteMailDraft(accountId: Long, mailId: Long) {
        // The plugin gets the trash folder's path, or an empty string when that folder has no
        // path; an account without a trash folder throws IllegalStateException.
        composeModulePlugin.deleteDraft(mailId, getFolder(accountId, FolderTypes.FOLDER_TYPE_TRASH).path ?: "")
    }

    /**
     * Takes the first folder when several have the type; when none has it, the exception names the
     * account id and the type.
     */
    private fun getFolder(accountId: Long, folderType: Int) =
        folderDao.getFoldersByType(accountId, folderType).firstOrNull()
            ?: throw IllegalStateException("Account $accountId has no folder of type $folderType")
}
