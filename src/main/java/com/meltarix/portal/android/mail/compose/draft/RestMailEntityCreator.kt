/*
 * Turns a compose screen's representation into a MailEntity row for a local, unsynced outgoing
 * mail or draft. The body is either the raw compose text or HTML built around an optional quoted
 * mail. The persister writes that body for the account and returns a URI, which gives both the
 * local message id and the stored body location. The PGP path skips writing and uses a body URI
 * the caller already has. All timestamps and the formatted date and time come from TimeProvider.
 */
package com.meltarix.portal.android.mail.compose.draft

import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.data.QuotedMail
import com.meltarix.portal.android.mail.compose.helper.HtmlMailBuilder
import com.meltarix.portal.android.mail.compose.helper.TimeProvider
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.types.MailSyncState
import java.net.URI
import javax.inject.Inject

class RestMailEntityCreator @Inject constructor(private val addressParser: AddressParser,
                            private val bodyPersister: MailBodyPersister,
                            private val timeProvider: TimeProvider,
                            private val webUrlPattern: WebUrlPattern) {

    /**
     * For PGP/MIME mails whose body is already stored at bodyUri: nothing is written, no text body
     * is kept, and the entity carries the MIME PGP type.
     */
    fun createPgp(bodyUri: URI, composeMailRepresentation: ComposeMailRepresentation, targetFolderId: Long,
                  hasAttachments: Boolean): MailEntity {
        return createMailEntity(bodyUri, targetFolderId, composeMailRepresentation, hasAttachments,
                pgpType = MailEntity.PgpType.MIME.value)
    }

    /**
     * Builds HTML when isHtml, otherwise keeps the compose text as is, then writes it through the
     * persister and uses the returned URI; the same text also fills the entity's text body.
     */
    fun create(composeMailRepresentation: ComposeMailRepresentation, targetFolderId: Long,
               hasAttachments: Boolean, quotedMail: QuotedMail? = null, isHtml: Boolean): MailEntity {
        val mailBody: String = if (isHtml) createHtmlMail(composeMailRepresentation, quotedMail) else composeMailRepresentation.composeMailBody

        val updatedFile = bodyPersister.saveBody(composeMailRepresentation.composeMailData.accountId, mailBody)

        return createMailEntity(updatedFile, targetFolderId, composeMailRepresentation, hasAttachments, textBody = mailBody)
    }

    /**
     * Yields the entity from create, copied with the quote's HTML as quoted body (empty when there
     * is no quote), flagged as only folder updated and not seen by recipient.
     */
    fun createDraftEntity(composeMailRepresentation: ComposeMailRepresentation, targetFolderId: Long,
                          hasAttachments: Boolean, quotedMail: QuotedMail? = null, isHtml: Boolean): MailEntity {
        // read the quoted content before building the html body, which inserts the user content into it
        val quotedBody = quotedMail?.content?.toString() ?: ""
        return create(composeMailRepresentation, targetFolderId, hasAttachments, quotedMail, isHtml).copy(
                quotedBody = quotedBody,
                onlyFolderUpdated = true,
                seenByRecipient = false
        )
    }

    private fun createHtmlMail(mail: ComposeMailRepresentation, quotedMail: QuotedMail?): String {
        return HtmlMailBuilder(webUrlPattern).setText(mail.composeMailBody).setQuotedMail(quotedMail).shouldLinkify(true).build()
    }

    private fun createMailEntity(bodyUri: URI, folderId: Long, composeMailRepresentation: ComposeMailRepresentation,
                                 hasAttachments: Boolean, textBody: String? = null, quotedBody: String? = "",
                                 pgpType: String? = null): MailEntity {
        // Uses the last path segment of the body URI, e.g. path /bodies/1/abc.html gives
        // K9LOCAL:abc.html.
        val localMessageId = "K9LOCAL:" + bodyUri.path.split("/").last()

        return MailEntity(
                null, localMessageId, folderId, composeMailRepresentation.composeMailData.accountId,
                composeMailRepresentation.subject, composeMailRepresentation.fromIdentity.name,
                extractMail(composeMailRepresentation.fromIdentity), null, composeMailRepresentation.toAddresses,
                composeMailRepresentation.carbonCopyAddresses, composeMailRepresentation.blindCarbonCopyAddresses,
                getDate(), getDate(),
                composeMailRepresentation.priorityCompose.priority, composeMailRepresentation.readReceiptEnabled, false,
                timeProvider.getFormattedDate(), timeProvider.getFormattedTime(),
                bodyUri.toASCIIString().replace("file:/", "file:///"), "", quotedBody,
                composeMailRepresentation.composeMailBody, textBody, hasAttachments, hasAttachments,
                false, false, false, false, MailSyncState.UNSYNCED.ordinal, true, true, 0, null, null, false,
                null, null, false, 1, null, pgpType, false,
                isHtmlNotBlank(composeMailRepresentation.composeMailBody), false, "email", false, false, false, null
        )
    }

    /**
     * Combines the identity's name and address into one address string through the parser.
     */
    private fun extractMail(composeIdentity: ComposeIdentity): String? =
            addressParser.parseToString(composeIdentity.address, composeIdentity.name)

    private fun getDate(): Long = timeProvider.getCurrentTimeMillis()
    /**
     * False for blank text, or when a body element holds only whitespace, e.g. <html><body>
     * </body></html>. It checks the raw compose body, not the built HTML.
     */
    private fun isHtmlNotBlank(html: String): Boolean =
            html.isNotBlank() && !".*<body[^>]*>\\s*</body>.*".toRegex(setOf(RegexOption.MULTILINE, RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)).matches(html)
}
