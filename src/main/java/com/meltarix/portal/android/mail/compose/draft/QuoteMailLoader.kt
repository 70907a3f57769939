/*
 * Builds the quoted block for an existing mail. loadMailEntity reads the mail from the DAO and,
 * when no local body URI is stored, downloads the body through MailBodyLoader. quoteMail then
 * reads the body file, or uses a body passed in, and wraps it in an HTML header of date and sender
 * plus a blockquote. The result is returned as a QuotedMail carrying the id and the action.
 */
package com.meltarix.portal.android.mail.compose.draft

import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.compose.data.QuotedMail
import com.meltarix.portal.android.mail.compose.data.QuotedMailAction
import com.meltarix.portal.android.mail.compose.helper.DateTimeFormatter
import com.meltarix.portal.android.mail.compose.helper.HtmlMailBuilder
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent
import com.meltarix.portal.android.mail.compose.helper.InsertionHelper
import com.meltarix.portal.android.mail.compose.helper.StringProvider
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern
import io.reactivex.Single
import org.apache.commons.io.IOUtils
import java.io.File
import java.io.FileInputStream
import java.net.URI
import javax.inject.Inject

/**
 * Returns a [QuotedMail] object to be appended to the email body based on the given mail id and [QuotedMailAction]
 */
class QuoteMailLoader @Inject constructor(
    private val mailDao: MailDao,
    private val webUrlPattern: WebUrlPattern,
    private val stringProvider: StringProvider,
    private val dateTimeFormatter: DateTimeFormatter,
    private val mailBodyLoader: MailBodyLoader,
) {
    fun loadQuotedMail(mailId: Long, quotedMailAction: QuotedMailAction): Single<QuotedMail> {
        // The file read inside quoteMail runs in this map, on whatever thread the Single is
        // subscribed on.
        return loadMailEntity(mailId).map { mailEntity ->
            quoteMail(mailEntity, mailId, quotedMailAction)
        }
    }

    fun loadMailEntity(mailId: Long): Single<MailEntity> {
        return Single
            .fromCallable {
                mailDao.getMail(mailId)
            }
            .flatMap { mailEntity ->
                if (mailEntity.bodyUri != null) {
                    // The body is already on disk, so the stored row is emitted without a
                    // download.
                    Single.fromCallable { mailEntity }
                } else {
                    // The mail is reloaded after the download, so the emitted entity carries the
                    // new bodyUri.
                    mailBodyLoader.loadMailBody(mailId)
                }
            }
    }

    fun quoteMail(
        mailEntity: MailEntity,
        mailId: Long,
        quotedMailAction: QuotedMailAction,
        messageBody: String? = null,
    ): QuotedMail {
        // A passed-in body skips the file read; otherwise bodyUri must be set, or the !! throws
        // NullPointerException.
        val body = messageBody ?: run {
            val bodyUri = mailEntity.bodyUri!!
            val uri = URI.create(bodyUri.replace("file:///", "file:/"))
            FileInputStream(File(uri)).use { fis -> IOUtils.toString(fis, "UTF-8") }
        }

        val insertableHtmlContent = quoteHtmlMail(mailEntity, body)

        return QuotedMail(
            id = mailId,
            content = insertableHtmlContent,
            action = quotedMailAction,
        )
    }

    private fun quoteHtmlMail(mailEntity: MailEntity, messageBody: String): InsertableHtmlContent {
        // The insertion points come from the body itself; the header and footer are then attached
        // to this same object, which is returned.
        val insertion = InsertionHelper.findInsertionPoints(messageBody)
        val quotedHtml = StringBuilder(512)
            .append("<div class=\"mail_android_quote\" ")
            .append("style=\"line-height: 1; padding: 0.3em\">")

        // Both parts come from internalDate, joined by a comma and a space.
        val date = dateTimeFormatter.formatToDate(mailEntity.internalDate) +
            ", " +
            dateTimeFormatter.formatToTime(mailEntity.internalDate)
        val fromAddress = mailEntity.from

        // Drops a single trailing newline from the format string.
        val replyHeader = stringProvider.getString(R.string.compose_reply_header_fmt)
            .replace("\n$".toRegex(), "")

        // The format's placeholders are filled with the date first and the sender second.
        val headerText = java.lang.String.format(
            replyHeader,
            date,
            fromAddress,
        )

        // The header is rendered without linkifying URLs.
        val header = HtmlMailBuilder(webUrlPattern)
            .setText(headerText)
            .shouldLinkify(false)
            .build()

        quotedHtml.append(header)
            .append(
                "<blockquote class=\"gmail_quote\" style=\"margin: 0.8ex 0pt 0pt 0.8ex; " +
                    "border-left: 1px solid rgb(204, 204, 204); padding-left: 1ex;\">\n",
            )

        // The header opens a div and a blockquote that the footer closes, so the original body
        // sits between them.
        insertion.insertIntoQuotedHeader(quotedHtml.toString())
        insertion.insertIntoQuotedFooter("</blockquote></div>")

        return insertion
    }
}
