/*
 * Syncs a virtual folder, a server-side search view, page by page, and reconciles the local copies
 * with the results. sync and loadMore both call syncNextPage, which runs a subclass-built search
 * from the current offset. It inserts and flags the found mails per real folder and downloads
 * their text bodies. When the page request succeeds, updateLocalMailItems then deletes local items
 * the server no longer returns. The offset in numberOfLoadedItems is shared state: preSync resets
 * it, syncNextPage advances it and sync overwrites it. So preSync is expected before sync, and
 * loadMore after.
 */
package com.meltarix.portal.core.restmail.sync

import com.meltarix.portal.account.Account
import com.meltarix.portal.adapter.RestUiController
import com.meltarix.portal.commands.mail.CommandFactory
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.helper.ConversionHelper
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.network.requests.SearchMailsBody
import com.meltarix.portal.network.responses.RestMessageHeaderResponse

import timber.log.Timber

abstract class BaseVirtualFolderSync(
    private val folderProviderClient: FolderProviderClient,
    private val mailProviderClient: MailProviderClient,
    private val syncPreferences: SyncPreferences,
    private val commandFactory: CommandFactory,
    private val restUiController: RestUiController = RestUiController(),
    private val conversionHelper: ConversionHelper = ConversionHelper.getInstance(),
    private val searchRequestExecutor: SearchRequestExecutor
) : FolderSync {

    /**
     * Search offset for the next page. Example: sync receives 50 mails, so this becomes 50; a
     * following loadMore receiving 25 makes it 75.
     */
    private var numberOfLoadedItems = 0

    /**
     * Whether the last call to syncNextPage got an answer from the server.
     */
    private var lastPageLoaded = false

    /**
     * Only local items absent from the remote page are handled. Unsynced ones are deleted
     * directly. Synced ones are first searched for by id, and only those still not found are
     * deleted.
     */
    private fun updateLocalMailItems(
        localMailItems: List<VirtualMailItem>,
        remoteMailUris: List<String>,
        account: Account,
        virtualFolderId: Long
    ) {
        val localOnlyMailUids: MutableList<String> = ArrayList()
        val uidsToValidateOnRemote: MutableList<String> = ArrayList()

        for (localMail in localMailItems) {
            if (!remoteMailUris.contains(localMail.uid)) {
                if (!localMail.isSynced) {
                    localOnlyMailUids.add(localMail.uid)
                } else {
                    uidsToValidateOnRemote.add(localMail.uid)
                }
            }
        }

        if (uidsToValidateOnRemote.isNotEmpty()) {
            val findUidsBody: SearchMailsBody = generateFindUidsBody(uidsToValidateOnRemote)
            val folderMailsMap =
                searchRequestExecutor.searchForMessages(account.uuid, findUidsBody)
            val messageHeaderResponseList: MutableList<RestMessageHeaderResponse> = ArrayList()
            for ((_, value) in folderMailsMap) {
                messageHeaderResponseList.addAll(value)
            }
            val uidsFoundOnRemote: MutableList<String> = ArrayList(messageHeaderResponseList.size)
            for (remoteMessage in messageHeaderResponseList) {
                uidsFoundOnRemote.add(remoteMessage.mailURI)
            }
            // Set difference of uids. Example: validating [a, b, c] with only b found on the
            // server adds a and c for deletion; b's folder results are processed like a normal
            // page.
            localOnlyMailUids.addAll(uidsToValidateOnRemote - uidsFoundOnRemote)
            processReceivedMessages(account, folderMailsMap, virtualFolderId)
        }

        if (localOnlyMailUids.isNotEmpty()) {
            mailProviderClient.deleteMailsByUuid(localOnlyMailUids.toTypedArray())
        }
    }

    private fun generateFindUidsBody(localOnlyMailUids: List<String>): SearchMailsBody {
        // Each URI loses its "../../Mail/" prefix and all are joined into one query. Example:
        // ["../../Mail/7", "../../Mail/9"] gives "mail.id.in:7,9".
        val idsString: String =
            localOnlyMailUids.joinToString(",") { mailUId ->
                mailUId.replace("../../Mail/", "")
            }

        return SearchMailsBody(listOf("mail.id.in:$idsString"))
    }

    /**
     * Resets the offset so the following sync starts at the first result; it always returns true.
     */
    override fun preSync(account: Account?, folderId: Long): Boolean {
        numberOfLoadedItems = 0
        return true
    }

    override fun sync(account: Account?, virtualFolderId: Long) {
        if (account != null) {
            val remoteMailUris = syncNextPage(account, virtualFolderId, initialPageSize())

            val localMailItems: List<VirtualMailItem> =
                mailProviderClient.getVirtualMailItems(virtualFolderId)
            // Reconciliation runs only after a successful request, because a failed one returns an
            // empty list and would make every local item look deleted on the server.
            if (lastPageLoaded) updateLocalMailItems(localMailItems, remoteMailUris, account, virtualFolderId)

            // Overwrites rather than keeps the sum from syncNextPage, so after sync the offset
            // equals the first page's size even if preSync was skipped.
            numberOfLoadedItems = remoteMailUris.size
        }
        // The refreshing flag is cleared even when the account is null or the page request failed.
        folderProviderClient.updateFolderCurrentlyRefreshing(virtualFolderId, false)
    }

    override fun loadMore(account: Account?, virtualFolderId: Long) {
        if (account != null) {
            // The offset is captured before syncNextPage advances it, so local items are read from
            // the same position the remote page started at.
            val pageOffset = numberOfLoadedItems
            val remoteMailUris = syncNextPage(account, virtualFolderId, pageSize())
            val localMailItems: List<VirtualMailItem> =
                mailProviderClient.getVirtualMailItemsWithOffset(virtualFolderId, pageOffset)
            if (lastPageLoaded) updateLocalMailItems(localMailItems, remoteMailUris, account, virtualFolderId)
        }
        folderProviderClient.updateFolderCurrentlyRefreshing(virtualFolderId, false)
    }

    private fun syncNextPage(account: Account, virtualFolderId: Long, pageSize: Int): List<String> {
        Timber.v("syncNextPage(%s, %s, %s)", account, virtualFolderId, pageSize)
        Timber.v("numberOfLoadedItems before next page: %s", numberOfLoadedItems)
        val mailsUris: MutableList<String> = ArrayList()
        // Reset first so a caught failure leaves it false. The returned list holds only the URIs
        // gathered before any failure, which is empty if the search itself fails.
        lastPageLoaded = false

        try {
            val accountUuid: String = account.uuid
            val searchMailsBody: SearchMailsBody =
                generateJsonBody(numberOfLoadedItems, pageSize, account.id)
            val folderMailsMap =
                searchRequestExecutor.searchForMessages(accountUuid, searchMailsBody)

            processReceivedMessages(account, folderMailsMap, virtualFolderId)

            val messageHeaderResponseList = folderMailsMap.values.flatten()

            val incomingMailsUris: MutableList<String> = ArrayList(messageHeaderResponseList.size)
            for (restMessageHeaderResponse in messageHeaderResponseList) {
                incomingMailsUris.add(restMessageHeaderResponse.mailURI)
            }

            mailsUris.addAll(incomingMailsUris)

            val pageMessagesAmount = mailsUris.size
            // The offset is advanced only after the page was processed, so a failed search leaves
            // it unchanged for a retry.
            numberOfLoadedItems += pageMessagesAmount

            folderProviderClient.updateFolderLastSync(virtualFolderId, System.currentTimeMillis())
            lastPageLoaded = true
        } catch (e: Exception) {
            Timber.e(e, "Could not search in account: %s", account.email)
        }
        Timber.v("numberOfLoadedItems after page: %s", numberOfLoadedItems)
        return mailsUris
    }

    /**
     * A mail counts as synced when its internalDate is at or after the folder's sync point.
     * Example: sync point 1000 and internalDate 1200 give synced true. The database is written
     * only when the state changes, and mails not found locally are skipped.
     */
    private fun flagExistingMailsAsSynced(
        folderId: Long, headerList: List<RestMessageHeaderResponse>, syncPointMillis: Long
    ) {
        for (responseHeader in headerList) {
            val mail: Mail? = mailProviderClient.getMail(
                folderId, responseHeader.mailURI, null
            )
            if (mail != null) {
                val isMessageSynced = mail.internalDate >= syncPointMillis
                val mailId: Long = mail.id!!
                if (mail.isSynced != isMessageSynced) {
                    mailProviderClient.updateMailSyncedState(
                        mailId,
                        isMessageSynced,
                        isMessageSynced,
                        false
                    )
                }
            }
        }
    }

    private fun processReceivedMessages(
        account: Account,
        folderMailsMap:
        Map<String, List<RestMessageHeaderResponse>>,
        virtualFolderId: Long
    ) {
        val accountId = account.id
        val serviceType = FolderHelper.getFolderServiceType(virtualFolderId)

        for ((key, value) in folderMailsMap) {
            // Map keys are remote folder ids parsed as numbers; a non-numeric key throws, which
            // syncNextPage catches as a failed page.
            val folderId: Long = conversionHelper.getFolderId(accountId, key.toLong())
            val syncPointMillis: Long =
                mailProviderClient.getSyncPointDateMillis(account.id, folderId) ?: Long.MAX_VALUE
            restUiController.insertMailsFromSearchIntoFolder(
                accountId, folderId, serviceType, value, syncPointMillis
            )
            flagExistingMailsAsSynced(folderId, value, syncPointMillis)
            downloadMessagesTextBody(account.uuid, accountId, folderId)
        }
        // Observers are notified once after all folders are processed, not once per folder.
        mailProviderClient.notifyMailTableChanged()

    }

    /**
     * Failures are only logged and never rethrown, so one folder's bodies failing does not stop
     * processing of the remaining folders.
     */
    private fun downloadMessagesTextBody(accountUuid: String, accountId: Long, folderId: Long) {
        var allBodiesDownloaded = false
        try {
            allBodiesDownloaded =
                commandFactory.getTextBodyDownloader(accountUuid, accountId, folderId).download()
        } catch (e: Exception) {
            Timber.e(e, "Error while downloading body previews")
        }
        if (!allBodiesDownloaded) {
            Timber.e("did not manage to load all message preview")
        }
    }

    /**
     * Subclasses build the search for one page from the current offset, the page size and the
     * account id.
     */
    abstract fun generateJsonBody(
        numberOfItemsLoaded: Int,
        pageSize: Int,
        accountId: Long
    ): SearchMailsBody

    private fun initialPageSize(): Int {
        // The debug override replaces both the initial and the follow-up page size with the same
        // debugPageSize.
        return if (syncPreferences.isDebugOverrideEnabled) {
            syncPreferences.debugPageSize
        } else INITIAL_PAGE_SIZE
    }

    private fun pageSize(): Int {
        return if (syncPreferences.isDebugOverrideEnabled) {
            syncPreferences.debugPageSize
        } else PAGE_SIZE
    }

    companion object {
        const val INITIAL_PAGE_SIZE: Int = 50
        const val PAGE_SIZE: Int = 25
    }
}
