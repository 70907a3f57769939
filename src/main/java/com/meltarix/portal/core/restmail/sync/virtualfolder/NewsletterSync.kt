/*
 * Builds the paged search request for the newsletter virtual folder from the account's stored
 * query for type 10. The request is sorted newest first by INTERNALDATE and keeps trash and spam
 * out, and the other dependencies are handed to BaseVirtualFolderSync.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder

import com.meltarix.portal.adapter.RestUiController
import com.meltarix.portal.commands.mail.CommandFactory
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor
import com.meltarix.portal.core.restmail.sync.BaseVirtualFolderSync
import com.meltarix.portal.core.restmail.sync.SyncPreferences
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.helper.ConversionHelper
import com.meltarix.portal.network.requests.SearchMailsBody

class NewsletterSync @JvmOverloads constructor(
    folderProviderClient: FolderProviderClient,
    mailProviderClient: MailProviderClient,
    syncPreferences: SyncPreferences,
    commandFactory: CommandFactory,
    restUiController: RestUiController = RestUiController(),
    conversionHelper: ConversionHelper = ConversionHelper.getInstance(),
    searchRequestExecutor: SearchRequestExecutor,
    private val queryProvider: VirtualFolderQueryProvider
) : BaseVirtualFolderSync(folderProviderClient, mailProviderClient, syncPreferences, commandFactory, restUiController, conversionHelper, searchRequestExecutor) {

    /**
     * For a first page with numberOfItemsLoaded 0 and pageSize 20, the body requests the 20 newest
     * matching mails. If the provider returns no query, the body carries an empty list.
     */
    override fun generateJsonBody(numberOfItemsLoaded: Int, pageSize: Int, accountId: Long) =
        SearchMailsBody(
            // 10 is the virtual folder type id for newsletters
            queryProvider.getVirtualFolderSearchQuery(10, accountId)
                ?: emptyList(),
            numberOfItemsLoaded,
            pageSize,
            "INTERNALDATE desc",
            listOf("TRASH", "SPAM"),
            true
        )
}
