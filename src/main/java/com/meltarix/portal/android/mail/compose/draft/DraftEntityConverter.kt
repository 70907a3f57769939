/*
 * Builds the compose screen's model from a stored draft MailEntity and the sending identity.
 * Missing recipients and subject become empty strings, while a missing account id or mail id makes
 * requireNotNull throw IllegalArgumentException. The body is read from the file named by bodyUri
 * when that is non-empty, otherwise from textBody.
 */
package com.meltarix.portal.android.mail.compose.draft

import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailData
import com.meltarix.portal.android.mail.compose.data.ComposeMailPriority
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation

import dagger.Reusable

import java.io.File
import java.net.URI
import javax.inject.Inject

/**
 * This class is used to convert data models from draft repo/DB to compose com.meltarix.portal.android.mail.compose.data
 */
@Reusable
class DraftEntityConverter @Inject constructor() {
    /**
     * Performs blocking file I/O whenever the draft has a bodyUri.
     */
    fun convertToComposeMailRepresentation(mailEntity: MailEntity, fromIdentity: ComposeIdentity): ComposeMailRepresentation {
        val to = mailEntity.to.notNull()
        val cc = mailEntity.cc.notNull()
        val bcc = mailEntity.bcc.notNull()
        val subject = mailEntity.subject.notNull()
        // A null priority is treated as 3 before mapping through ComposeMailPriority.fromInt.
        val priority = ComposeMailPriority.fromInt(mailEntity.priority ?: 3)
        // The receipt is enabled if either disposition flag is set.
        val receiptRequested = mailEntity.dispositionNotificationRequested ||
            mailEntity.dispositionNotificationExpected
        val bodyText = loadDraftMailBodyText(mailEntity)
        val id = mailEntity.id.notNull()
        // isEncrypted is always false here; encryption state is not taken from the entity.
        return ComposeMailRepresentation(
            fromIdentity = fromIdentity,
            toAddresses = to,
            carbonCopyAddresses = cc,
            blindCarbonCopyAddresses = bcc,
            subject = subject,
            priorityCompose = priority,
            isEncrypted = false,
            readReceiptEnabled = receiptRequested,
            composeMailBody = bodyText,
            composeMailData = ComposeMailData(
                accountId = mailEntity.accountId.notNull(),
                draftMailId = id,
                mailUri = mailEntity.uid
            )
        )
    }

    private fun loadDraftMailBodyText(mailEntity: MailEntity) = if (hasBodyUri(mailEntity)) {
        readBodyUri(mailEntity)
    } else {
        mailEntity.textBody ?: ""
    }

    private fun hasBodyUri(mailEntity: MailEntity) =
        mailEntity.bodyUri.isNullOrEmpty().not()

    private fun readBodyUri(mailEntity: MailEntity) =
        File(URI.create(mailEntity.bodyUri.notNull())).readText()
}

// Unset address, subject and URI columns read as empty; ids must be there.
private fun String?.notNull(): String = this ?: ""

/**
 * The resulting IllegalArgumentException aborts the conversion before any model is returned.
 */
private fun Long?.notNull(): Long = requireNotNull(this)
