/*
 * Maps compose mails and attachments to draft sync representations and back. Saving writes the
 * body and any quote to files through MailBodyPersister and keeps their URI strings. Loading reads
 * those files back through UriParser and FileWrapper, and a missing URI gives an empty string.
 * Attachment sources cross over by enum name and priorities by integer, so the constants on both
 * sides must line up.
 */
package com.meltarix.portal.android.mail.compose.draft

import android.net.Uri
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHelper
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailData
import com.meltarix.portal.android.mail.compose.data.ComposeMailPriority
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.data.QuotedMail
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentSource
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentStatus
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.compose.helper.FileWrapper
import com.meltarix.portal.android.mail.compose.helper.TimeProvider
import com.meltarix.portal.android.mail.compose.helper.UriParser
import com.meltarix.portal.android.mail.draftsync.AttachmentRepresentation
import com.meltarix.portal.android.mail.draftsync.DraftRepresentation
import com.meltarix.portal.android.mail.draftsync.enums.DraftAttachmentSourceType
import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import java.util.Date
import java.util.UUID
import javax.inject.Inject

/**
 * Converts between the compose screen's mail and the draft sync module's drafts. Bodies and quotes
 * live in files: written by [MailBodyPersister] when saving, read back through [FileWrapper].
 */
class DraftRepresentationConverter @Inject constructor(
    private val addressParser: AddressParser,
    private val timeProvider: TimeProvider,
    private val bodyPersister: MailBodyPersister,
    private val attachmentHelper: AttachmentHelper,
    private val fileWrapper: FileWrapper,
    private val uriParser: UriParser
) {

    /**
     * Builds a PENDING draft that carries the compose mail's draftMailId, writing the body and
     * quote files at call time.
     */
    fun toDraftRepresentation(
        mail: ComposeMailRepresentation,
        quotedMail: QuotedMail?,
        hasAttachments: Boolean
    ): DraftRepresentation {
        val accountId = mail.composeMailData.accountId
        // The sender is the parsed name-and-address string, or the bare address when AddressParser
        // returns null; it fills both sender and from.
        val from = addressParser.parseToString(mail.fromIdentity.address, mail.fromIdentity.name) ?: mail.fromIdentity.address
        // With no quoted mail, or one without content, the quote is null, so no quote file is
        // written and localQuoteUri stays null.
        val quote = quotedMail?.content?.toString()
        // One clock reading feeds both date and creationTime, so the two always match.
        val now = timeProvider.currentTimeMillis
        // previewText is the first PREVIEW_LENGTH characters of the body: a 250-character body
        // gives its first 100, and a 40-character body gives all 40.
        return DraftRepresentation(
            draftId = mail.composeMailData.draftMailId,
            accountId = accountId,
            date = Date(now),
            draftSyncState = DraftSyncState.PENDING,
            bodyUri = bodyPersister.saveBody(accountId, mail.composeMailBody).toString(),
            localQuoteUri = quote?.let { bodyPersister.saveBody(accountId, it).toString() },
            subject = mail.subject,
            sender = from,
            from = from,
            previewText = mail.composeMailBody.take(PREVIEW_LENGTH),
            to = mail.toAddresses,
            cc = mail.carbonCopyAddresses,
            bcc = mail.blindCarbonCopyAddresses,
            priority = DraftPriority.fromInt(mail.priorityCompose.priority),
            dispositionNotificationRequested = mail.readReceiptEnabled,
            creationTime = now,
            hasAttachments = hasAttachments
        )
    }

    /**
     * Rebuilds the compose mail for the given identity, reading the body from its file. Encryption
     * is always off, and ComposeMailData gets only the account id and the draft id.
     */
    fun toComposeMailRepresentation(draft: DraftRepresentation, identity: ComposeIdentity) = ComposeMailRepresentation(
        fromIdentity = identity,
        toAddresses = draft.to,
        carbonCopyAddresses = draft.cc,
        blindCarbonCopyAddresses = draft.bcc,
        subject = draft.subject,
        isEncrypted = false,
        priorityCompose = ComposeMailPriority.fromInt(draft.priority.priorityInt),
        readReceiptEnabled = draft.dispositionNotificationRequested,
        composeMailBody = readText(draft.bodyUri),
        composeMailData = ComposeMailData(accountId = draft.accountId, draftMailId = draft.draftId)
    )

    /** The quoted part saved with the draft, empty when it had none. */
    fun loadQuote(draft: DraftRepresentation): String = readText(draft.localQuoteUri)

    /**
     * Uses localUri, falling back to uri when localUri is Uri.EMPTY. The source maps by enum name,
     * so valueOf throws IllegalArgumentException if DraftAttachmentSourceType has no constant of
     * that name.
     */
    fun toAttachmentRepresentation(attachment: ComposeAttachmentRepresentation) = AttachmentRepresentation(
        id = attachment.id,
        name = attachment.name,
        attachmentUri = (if (attachment.localUri == Uri.EMPTY) attachment.uri else attachment.localUri).toString(),
        thumbnailUri = attachment.thumbnailUri.toString(),
        size = attachment.size,
        contentType = attachment.contentType,
        draftSourceType = DraftAttachmentSourceType.valueOf(attachment.attachmentSource.name)
    )

    fun toComposeAttachment(attachment: AttachmentRepresentation): ComposeAttachmentRepresentation {
        // One URI fills both uri and localUri; a null string gives Uri.EMPTY.
        val uri = attachment.attachmentUri?.let { Uri.parse(it) } ?: Uri.EMPTY
        // A missing size counts as 0, and that 0 also feeds the base64 size.
        val size = attachment.size ?: 0L
        // When the content type is null, it is guessed from the file name, using an empty name if
        // the name is null. A null source becomes LOCAL_FILESYSTEM, and every attachment is marked
        // DOWNLOADED. Each gets a new random uuid, so loading the same draft twice yields
        // different uuids.
        return ComposeAttachmentRepresentation(
            name = attachment.name,
            id = attachment.id,
            contentType = attachment.contentType ?: attachmentHelper.getMimeTypeFromFileName(attachment.name ?: ""),
            size = size,
            sizeInBase64 = attachmentHelper.calculateBase64Size(size),
            uri = uri,
            localUri = uri,
            thumbnailUri = attachment.thumbnailUri?.let { Uri.parse(it) } ?: Uri.EMPTY,
            uuid = UUID.randomUUID().toString(),
            attachmentSource = attachment.draftSourceType?.let { AttachmentSource.valueOf(it.name) } ?: AttachmentSource.LOCAL_FILESYSTEM,
            attachmentStatus = AttachmentStatus.DOWNLOADED
        )
    }

    /**
     * A null or empty URI gives an empty string without touching the file system; any other URI's
     * file is read whole.
     */
    private fun readText(uri: String?): String =
        if (uri.isNullOrEmpty()) "" else fileWrapper.readFileText(uriParser.parse(uri))

    private companion object {
        const val PREVIEW_LENGTH = 100
    }
}
