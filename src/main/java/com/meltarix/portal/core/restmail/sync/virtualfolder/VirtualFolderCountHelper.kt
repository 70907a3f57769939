/*
 * Fetches server-side message and unread totals for each injected virtual folder sync, and finds
 * the virtual folders a mail belongs to. requestMessageCounts launches one child coroutine per
 * sync inside runBlocking. Each child sends that sync's search body and stores the totals under
 * the sync's key. getRelatedVirtualFolderIds tests each VirtualFolder against the mail and turns
 * the matching folder-type keys into folder ids via FolderProviderClient.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder

import com.meltarix.portal.account.Account
import com.meltarix.portal.core.restmail.sync.BaseVirtualFolderSync
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.network.MailCommunicatorProvider
import dagger.Reusable
import javax.inject.Inject
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@Reusable
class VirtualFolderCountHelper @Inject constructor(
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val folderProviderClient: FolderProviderClient,
    private val virtualFolderSyncs: Map<String, @JvmSuppressWildcards BaseVirtualFolderSync>,
    private val virtualFolders: Map<Int, @JvmSuppressWildcards VirtualFolder>
) {

    /**
     * Blocks the calling thread until every search finishes. A key is left out of the result when
     * its response fails or has no body, so an empty map means no search succeeded.
     */
    fun requestMessageCounts(account: Account): Map<String, VirtualFolderCounts> {
        return runBlocking {
            val results = mutableMapOf<String, VirtualFolderCounts>()
            val mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.uuid)

            val jobs = virtualFolderSyncs.map { (folderSyncKey, virtualFolderSync) ->
                launch {
                    val searchBody = virtualFolderSync.generateJsonBody(0, 0, account.id)
                    val response = mailCommunicator.searchForMessages(searchBody)
                    val bodyResponse = response.body()
                    if (response.isSuccessful && bodyResponse != null) {
                        results[folderSyncKey] = VirtualFolderCounts(
                            messageCount = bodyResponse.totalCount.toLong(),
                            unreadCount = bodyResponse.unreadCount.toLong()
                        )
                    }
                }
            }
            // Without this join, toMap would copy the map before the children finish writing,
            // because runBlocking only waits for them after its block returns.
            jobs.joinAll()

            results.toMap()
        }
    }

    fun getRelatedVirtualFolderIds(accountId: Long, mail: Mail, folderType: Int): List<Long> {
        return virtualFolders
            .filterValues { it.isMailPartOfVirtualFolder(accountId, mail, folderType) }
            .let { virtualFolder ->
                virtualFolder.map {
                    folderProviderClient.getFolderId(it.key, accountId).toLong()
                }
            }
    }

}
