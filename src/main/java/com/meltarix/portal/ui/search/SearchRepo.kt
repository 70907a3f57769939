/*
 * Runs a remote mail search for one account or for every account and stores the returned message
 * headers in the matching local folders. Both public overloads switch to the IO dispatcher, build
 * a SearchMailsBody holding one restriction string, and pass it to searchInAccounts. Each
 * account's response maps folder id strings to headers. Each folder found locally gets its
 * messages inserted through a shared RestUiController, together with that folder's sync point
 * date. After each account's response is processed, the mail table change is announced once. A
 * missing network stops the search, and any other per-account failure is only logged.
 */
package com.meltarix.portal.ui.search

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.adapter.RestUiController
import com.meltarix.portal.commands.NoNetworkCommandException
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.network.requests.SearchMailsBody
import com.meltarix.portal.network.responses.RestMessageHeaderResponse

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import timber.log.Timber
import javax.inject.Inject

/**
 * Sent as the requested amount in every request, so each account can return up to this many
 * messages.
 */
private const val MAX_NUMBER_OF_MESSAGES = 100

class SearchRepo @Inject constructor(
    private val preferences: Preferences,
    private val mailProviderClient: MailProviderClient,
    private val searchRequestExecutor: SearchRequestExecutor,
    private val folderProviderClient: FolderProviderClient,
    private val ioDispatcher: CoroutineDispatcher,
) {

    /**
     * Created lazily on the first processed response and then reused by this instance for every
     * later search.
     */
    private var restUiController: RestUiController? = null

    @Throws(NoNetworkCommandException::class)
    suspend fun search(searchMailUids: List<String>, accountId: Long) {
        withContext(ioDispatcher) {
            val searchBody = generateStaticSearchJsonBody(searchMailUids)
            return@withContext searchInAccounts(accountId, searchBody)
        }
    }

    @Throws(NoNetworkCommandException::class)
    suspend fun search(query: String, accountId: Long) {
        withContext(ioDispatcher) {
            val searchBody = generateManualSearchJsonBody(query)
            return@withContext searchInAccounts(accountId, searchBody)
        }
    }

    @Throws(NoNetworkCommandException::class)
    private fun searchInAccounts(accountId: Long, searchMailBody: SearchMailsBody) {
        // -100 means: search in all accounts
        if (accountId == -100L) {
            for (account in preferences.accounts) {
                executeSearchInAccount(account, searchMailBody)
            }
        } else {
            // An id with no matching account does nothing and throws nothing.
            preferences.getAccount(accountId)?.let { executeSearchInAccount(it, searchMailBody) }
        }
    }

    @Throws(NoNetworkCommandException::class)
    private fun executeSearchInAccount(account: Account, mailsSearchBody: SearchMailsBody) {
        try {
            val messagesMap = searchRequestExecutor.searchForMessages(account.uuid, mailsSearchBody)
            processReceivedMessages(messagesMap, account)
        } catch (e: NoNetworkCommandException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Could not search in account: %s", account.email)
        }
    }


    private fun generateManualSearchJsonBody(query: String): SearchMailsBody {
        // For example, the query bob gives mail.header:from,replyTo,cc,bcc,to,subject:bob.
        val restriction = "mail.header:from,replyTo,cc,bcc,to,subject:$query"
        return generateBaseSearchJsonBody(restriction)
    }

    private fun generateStaticSearchJsonBody(mailUids: List<String>): SearchMailsBody {
        // For example, ["a", "b"] gives mail.id.in:a,b, and an empty list gives mail.id.in: with
        // nothing after it.
        val restriction = "mail.id.in:" + mailUids.joinToString(",")
        return generateBaseSearchJsonBody(restriction)
    }

    /**
     * Every search asks for the newest messages first.
     */
    private fun generateBaseSearchJsonBody(condition: String): SearchMailsBody {
        return SearchMailsBody(
            condition = listOf(condition),
            amount = MAX_NUMBER_OF_MESSAGES,
            orderBy = "INTERNALDATE desc",
        )
    }

    private fun processReceivedMessages(
        folderMailsMap: Map<String, List<RestMessageHeaderResponse>>,
        account: Account,
    ) {
        if (restUiController == null) {
            restUiController = RestUiController()
        }

        // Keys are parsed with toLong. A non-numeric key throws NumberFormatException, which
        // executeSearchInAccount catches and logs, so the remaining folders and the notification
        // are skipped for that account.
        for ((folderName, messages) in folderMailsMap) {
            // Folders not known locally are skipped silently.
            val folder = folderProviderClient.getMailFolder(account.id, folderName.toLong())

            folder?.let {
                var maxOfflineMailsDate = mailProviderClient.getSyncPointDateMillis(account.id, folder.id)
                if (maxOfflineMailsDate == null) {
                    // Without a stored sync point, the largest possible value is passed as the
                    // date.
                    maxOfflineMailsDate = Long.MAX_VALUE
                }
                /**
                 * We insert mails regardless folder type.
                 */
                restUiController!!.insertMailsFromSearchIntoFolder(
                    account.id,
                    folder.id,
                    folder.type,
                    messages,
                    maxOfflineMailsDate,
                )
            }
        }
        mailProviderClient.notifyMailTableChanged()
    }
}
