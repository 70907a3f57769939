/*
 * Resolves a temporary URI for a mail attachment. It reads the mail's stored body URI from the
 * local provider, reduces it to the mail UUID, takes the attachment id from the attachment URI,
 * and asks the account's mail communicator for the URI. getCloudUploadUrlForAttachment drives each
 * step, and it rethrows request, I/O and URI parsing failures as MailViewAttachmentException.
 */
package com.meltarix.portal.commands.mail.rest

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.cursorutil.BetterCursor
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.network.MailCommunicator
import com.meltarix.portal.network.MailCommunicatorProvider
import dagger.Reusable
import java.io.IOException
import java.net.URI
import org.apache.commons.io.IOUtils
import timber.log.Timber
import javax.inject.Inject

/**
 * Network api wrapper to get a temporary url
 */
@Reusable
class MailViewAttachmentNetworkExecutor @Inject constructor(
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val mailProviderClient: MailProviderClient,
    private val preferences: Preferences
) {

    /**
     * Returns the text read from the response body. Throws MailViewAttachmentException when the
     * cursor is null or has no row, the cleaned UUID is empty, the account is missing, or a
     * successful response has no body.
     */
    fun getCloudUploadUrlForAttachment(mailId: Long, attachmentUri: String, accountId: Long): String {
        Timber.v("Start getCloudUploadUrlForAttachment")

        try {
            // use closes the cursor on every exit, including the exceptions thrown inside this
            // block.
            getMailCursor(mailId).use {
                if (it == null) {
                    throw MailViewAttachmentException("MailCursor is empty", Throwable())
                }

                if (!it.moveToFirst()) {
                    throw MailViewAttachmentException("Mail entry not found", Throwable())
                }

                val mailUuid = cleanMailBodyUri(it.getString("mailBodyURI"))

                val attachmentId = URI.create(attachmentUri).path.substringAfterLast("/")

                val account = getAccount(accountId)

                return if (mailUuid.isEmpty() || account == null) {
                    throw MailViewAttachmentException("MailUuid is empty or account is null", Throwable())
                } else {
                    getTemporaryUri(mailUuid, attachmentId, account)
                        ?: throw MailViewAttachmentException("Temporary Uri is null", Throwable())
                }
            }
        } catch (requestException: RequestException) {
            throw MailViewAttachmentException("Network request excpetion", requestException)
        } catch (ioException: IOException) {
            throw MailViewAttachmentException("Could not get attachment upload uri", ioException)
        } catch (illegalArgumentException: IllegalArgumentException) {
            throw MailViewAttachmentException("Could not parse attachmentUri", Throwable())
        }
    }

    private fun getTemporaryUri(mailUuid: String, attachmentId: String, account: Account): String? {
        val mailCommunicator = getCommunicator(account)
        val temporaryUriResponse = mailCommunicator.getAttachmentTemporaryUri(mailUuid, attachmentId)
        return if (temporaryUriResponse.isSuccessful.not()) {
            throw MailViewAttachmentException(
                MailViewAttachmentNetworkExecutor::class.java.simpleName + " Attachment could not get downloaded -> body of response is null", Throwable()
            )
        } else {
            // A successful response with no body yields null, and the caller turns that null into
            // an exception.
            temporaryUriResponse.body()?.let {
                IOUtils.toString(it.byteStream())
            }
        }
    }

    private fun getCommunicator(account: Account): MailCommunicator {
        return mailCommunicatorProvider.getMailCommunicator(account.uuid)
    }

    fun getMailCursor(mailId: Long): BetterCursor? {
        return mailProviderClient.getMail(
            mailId,
            arrayOf("body_downloaded", "account_id", "mailBodyURI", "pgpType")
        )
    }

    /**
     * Strips the relative form that search results give body URIs. For example,
     * "../../Mail/abc/Body" loses both "../" to become "Mail/abc/Body", then "/Body" to become
     * "Mail/abc", then "Mail/" to become "abc". Each replace removes every occurrence, not only a
     * leading or trailing one.
     */
    private fun cleanMailBodyUri(mailBodyUri: String): String {
        return mailBodyUri.replace("../", "").replace("/Body", "").replace("Mail/", "")
    }

    private fun getAccount(accountId: Long): Account? {
        return preferences.getAccount(accountId)
    }
}
