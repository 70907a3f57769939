/*
 * Marks a list of messages as spam on the server for one account. It then deletes from the local
 * mail provider those messages the server no longer reports. doCommand sends the request and
 * raises QueueException for an unsuccessful status or a missing account. handleResponseBody
 * compares the returned headers with the requested UIDs to decide what to delete locally.
 */
package com.meltarix.portal.commands.mail.rest

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.AccountUnavailableException
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.commands.Command
import com.meltarix.portal.commands.NetworkCommandHelper
import com.meltarix.portal.commands.QueueException
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse
import timber.log.Timber

class MarkAsSpamCommand(
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val mailProviderClient: MailProviderClient,
    private val account: Account,
    private val messageUids: List<String>
) : Command<CommandResult> {

    /**
     * Returns SUCCESS after any successful response, whether or not a body came back. FAILURE is
     * reached only when the request-exception helper returns instead of throwing.
     */
    override fun doCommand(): CommandResult {
        try {
            val markAsSpamResponse = mailCommunicatorProvider.getMailCommunicator(account.uuid).markAsSpam(messageUids)
            if (!markAsSpamResponse.isSuccessful) {
                val message = "Could not mark as spam the request was not successful: ${markAsSpamResponse.code()}"
                throw QueueException(message, true)
            }
            val body = markAsSpamResponse.body()
            body?.let {
                handleResponseBody(it)
            }
            return CommandResult.SUCCESS
        } catch (requestException: RequestException) {
            NetworkCommandHelper.handleRequestException(requestException)
        } catch (accountUnavailable: AccountUnavailableException) {
            val message = "Could not mark as spam since account is gone"
            throw QueueException(message, true)
        }

        return CommandResult.FAILURE
    }

    /**
     * If the response holds no headers, every requested message is deleted locally. Otherwise only
     * the counts decide: for requested [a, b, c] and returned mailURIs [a, c] the sizes differ, so
     * b is deleted. When the counts match, nothing is deleted.
     */
    private fun handleResponseBody(body: RestMessagesHeadersListResponse) {
        if (body.hasMails().not()) {
            Timber.i("Removing all mails since they are directly deleted")
            mailProviderClient.deleteMailsByUuid(messageUids.toTypedArray())
        } else {
            if (body.mails.size != messageUids.size) {
                val removedMails = messageUids.filterNot { messageUid -> body.mails.any { it.mailURI == messageUid } }
                Timber.i("Removing gone mails %s", removedMails)
                mailProviderClient.deleteMailsByUuid(removedMails.toTypedArray())
            } else {
                Timber.i("No mails removed")
            }
        }
    }
}
