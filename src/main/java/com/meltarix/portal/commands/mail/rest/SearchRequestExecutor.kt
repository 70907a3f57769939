/*
 * Runs a mail search for an account and groups the returned message headers by folder identifier.
 * Before sending, it copies the request body and adds the OUTBOX folder type to its exclusions.
 * Each returned header gets "../../Mail/" in front of its mail, body and attachment URIs. That is
 * the relative form which MailViewAttachmentNetworkExecutor later strips back to a UUID.
 */
package com.meltarix.portal.commands.mail.rest

import androidx.collection.ArrayMap
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.commands.NetworkCommandHelper
import com.meltarix.portal.network.MailCommunicator
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.network.requests.SearchMailsBody
import com.meltarix.portal.network.responses.RestMessageHeaderResponse
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse
import timber.log.Timber
import javax.inject.Inject

class SearchRequestExecutor @Inject constructor(
    private val mailCommunicatorProvider: MailCommunicatorProvider
) {

    @Throws(CommandException::class)
    fun searchForMessages(accountUuid: String, searchMailsBody: SearchMailsBody): Map<String, List<RestMessageHeaderResponse>> {
        // Stays empty when the response body is null, or when the request-exception helper returns
        // without throwing.
        var mailsPerFolder: Map<String, List<RestMessageHeaderResponse>> = emptyMap()
        try {
            val response = getCommunicator(accountUuid).searchForMessages(
                excludeOutboxFolder(searchMailsBody)
            )
            if (response.isSuccessful) {
                response.body()?.run {
                    mailsPerFolder = this.generateMailsPerFolderMap()
                    Timber.d("Size: %s", mailsPerFolder.size)
                }
            } else {
                // An unsuccessful HTTP status reaches the caller as CommandException rather than
                // as an empty map.
                throw CommandException("Could not search for messages")
            }
        } catch (requestException: RequestException) {
            NetworkCommandHelper.handleRequestException(requestException)
        }

        return mailsPerFolder
    }

    private fun excludeOutboxFolder(searchMailsBody: SearchMailsBody): SearchMailsBody {
        // copy leaves the caller's body untouched and appends "OUTBOX" to whatever exclusions it
        // already holds.
        return searchMailsBody.copy(excludeFolderTypeOrId = searchMailsBody.excludeFolderTypeOrId.plus("OUTBOX"))
    }

    private fun getCommunicator(accountUuid: String): MailCommunicator {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid)
    }

    /**
     * Changes the response headers in place while grouping them. For example, a header whose
     * mailBodyURI is "abc/Body" comes out as "../../Mail/abc/Body". Within each folder's list,
     * headers keep their order from the response.
     */
    private fun RestMessagesHeadersListResponse.generateMailsPerFolderMap(): Map<String, List<RestMessageHeaderResponse>> {
        val mailsPerFolder = ArrayMap<String, MutableList<RestMessageHeaderResponse>>()
        for (messageHeaderResponse in this.mails) {
            val folderIdentifier = messageHeaderResponse.attribute.folderIdentifier
            var messages: MutableList<RestMessageHeaderResponse>? = mailsPerFolder[folderIdentifier]
            if (messages == null) {
                messages = ArrayList()
                mailsPerFolder[folderIdentifier] = messages
            }
            messageHeaderResponse.mailURI = "../../Mail/" + messageHeaderResponse.mailURI
            messageHeaderResponse.mailBodyURI = "../../Mail/" + messageHeaderResponse.mailBodyURI
            for (attachment in messageHeaderResponse.attachments.attachment) {
                attachment.attachmentURI = "../../Mail/" + attachment.attachmentURI
                attachment.temporaryURIfactoryURI = "../../Mail/" + attachment.temporaryURIfactoryURI
            }
            // The null check above has already set messages for this folder, so the assertion
            // cannot fail.
            messages!!.add(messageHeaderResponse)
        }

        return mailsPerFolder
    }
}
