/*
 * Queues outgoing mail inside deferred Singles, so nothing runs until subscription. Each send
 * stores a mail entity in the account's outbox folder, records every parsed To, Cc and Bcc address
 * as a known receiver, and asks the compose plugin to send by the new mail id. The plain path also
 * stores attachment rows, flags the quoted mail and deletes the draft. The PGP path instead builds
 * the entity from a prepared data URI. Both emit the inserted id, or fail with MailSendException
 * when the insert returns none.
 */
package com.meltarix.portal.android.mail.compose.draft

import com.meltarix.portal.android.database.dao.AttachmentDao
import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.compose.attachment.AttachmentEntityConverter
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.data.QuotedMail
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import com.meltarix.portal.android.mail.types.FolderTypes
import io.reactivex.Single
import java.net.URI
import javax.inject.Inject

/**
 * Saves a sendable email into the Mail table to be sent later.
 */
class MailSender @Inject constructor(
    private val mailDao: MailDao,
    private val draftHandler: DraftHandler,
    private val knownReceiversRepo: KnownReceiversRepo,
    private val folderDao: FolderDao,
    private val addressParser: AddressParser,
    private val composeModulePlugin: ComposeModule.ComposeModulePlugin,
    private val restMailEntityCreator: RestMailEntityCreator,
    private val attachmentEntityConverter: AttachmentEntityConverter,
    private val attachmentDao: AttachmentDao,
) {

    /**
     * The order is outbox lookup, insert, attachments, receivers, plugin send, quote flag, then
     * draft deletion. Any exception along the way becomes the Single's error and skips the
     * remaining steps.
     */
    fun sendMail(
        composeMailRepresentation: ComposeMailRepresentation,
        attachments: List<ComposeAttachmentRepresentation>,
        quotedMail: QuotedMail? = null,
    ): Single<MailId> {
        return Single.fromCallable {
            // Runs first, so an account without an outbox fails before anything is written.
            val outboxFolderId = getOutBoxFolderId(composeMailRepresentation.composeMailData.accountId)

            // The draft handler's list, not the raw attachments argument, decides both
            // hasAttachments and which rows are stored.
            val attachmentsToSave = draftHandler.getUpdatedAttachments(composeMailRepresentation, attachments)
            val mailEntity = restMailEntityCreator.create(
                composeMailRepresentation,
                targetFolderId = outboxFolderId,
                hasAttachments = attachmentsToSave.isNotEmpty(),
                quotedMail = quotedMail,
                isHtml = true,
            )
            val insertedMail = mailDao.insertMail(mailEntity)

            val mailId = insertedMail.id
            // Attachment rows reference the new mail id, so they are written only when the insert
            // produced one.
            mailId?.let {
                for (entry in attachmentsToSave) {
                    val attachmentEntity = attachmentEntityConverter.convertToAttachmentEntity(mailId, entry)
                    attachmentDao.insertAttachment(attachmentEntity)
                }
            }

            markReceiversAsContacted(composeMailRepresentation)
            insertedMail.id?.let {
                // Called after the mail and its attachment rows are stored.
                composeModulePlugin.sendMail(it)
            }

            setQuotedMailFlag(composeMailRepresentation.composeMailData.accountId, quotedMail)

            // Receives the original attachments list rather than attachmentsToSave.
            draftHandler.deleteDraft(composeMailRepresentation, attachments, false)

            // A null id throws only after receiver marking, flagging and draft deletion have
            // already run.
            insertedMail.id?.let { MailId(it) } ?: throw MailSendException("Could not send mail because id was null")
        }
    }

    /**
     * Unlike sendMail, this path stores no attachment rows, sets no quote flag and deletes no
     * draft; hasAttachments is taken from the caller as given.
     */
    fun sendPgpMail(
        dataUri: URI,
        composeMailRepresentation: ComposeMailRepresentation,
        hasAttachments: Boolean,
    ): Single<MailId> {
        return Single.fromCallable {
            val outboxFolderId = getOutBoxFolderId(composeMailRepresentation.composeMailData.accountId)

            val mailEntity = restMailEntityCreator.createPgp(
                dataUri,
                composeMailRepresentation,
                targetFolderId = outboxFolderId,
                hasAttachments = hasAttachments,
            )
            val insertedMail = mailDao.insertMail(mailEntity)
            markReceiversAsContacted(composeMailRepresentation)
            insertedMail.id?.let { composeModulePlugin.sendMail(it) }

            insertedMail.id?.let { MailId(it) } ?: throw MailSendException("Could not send mail because id was null")
        }
    }

    /**
     * Takes the first matching folder, and the IllegalStateException reaches subscribers as the
     * Single's error.
     */
    private fun getOutBoxFolderId(accountId: Long): Long {
        // folder type 4 is the outbox
        return folderDao.getFoldersByType(accountId = accountId, folderType = FolderTypes.FOLDER_TYPE_OUTBOX).firstOrNull()?.id
            ?: throw IllegalStateException("Failed to load outbox folder, does it exist? ")
    }

    private fun markReceiversAsContacted(composeMailRepresentation: ComposeMailRepresentation) {
        markAsContacted(composeMailRepresentation.toAddresses)
        markAsContacted(composeMailRepresentation.carbonCopyAddresses)
        markAsContacted(composeMailRepresentation.blindCarbonCopyAddresses)
    }

    /**
     * Entries without an address are skipped. The display name is trimmed and may be null, and
     * each parsed entry triggers one call, so an address listed twice is counted twice.
     */
    private fun markAsContacted(receivers: String) {
        for (address in addressParser.parseUnencoded(receivers)) {
            address.address?.let {
                val personal = address.personal?.trim()
                knownReceiversRepo.addOrIncrementKnownReceiver(personal, it)
            }
        }
    }

    /**
     * Both the quoted mail and its id must be non-null. The flag written is the quoted mail's own
     * action, for example the action it was loaded with.
     */
    private fun setQuotedMailFlag(accountId: Long, quotedMail: QuotedMail?) {
        val itemId = quotedMail?.id
        if (quotedMail != null && itemId != null) {
            composeModulePlugin.setMailFlag(accountId, itemId, quotedMail.action)
        }
    }
}
