/*
 * Builds the paged search request for the conversations virtual folder from the account's stored
 * query for type 13. The request is sorted newest first and leaves out trash and spam, while every
 * other dependency goes to BaseVirtualFolderSync.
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

class ConversationsSync @JvmOverloads constructor(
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
     * With numberOfItemsLoaded 50 and pageSize 25, the body asks for the next 25 mails after the
     * first 50. A null query from the provider becomes an empty list instead of failing.
     */
    override fun generateJsonBody(numberOfItemsLoaded: Int, pageSize: Int, accountId: Long) =
        SearchMailsBody(
            // 13 is the virtual folder type id for conversations
            queryProvider.getVirtualFolderSearchQuery(13, accountId)
                ?: emptyList(),
            numberOfItemsLoaded,
            pageSize,
            "INTERNALDATE desc",
            listOf("TRASH", "SPAM"),
            true
        )
}
