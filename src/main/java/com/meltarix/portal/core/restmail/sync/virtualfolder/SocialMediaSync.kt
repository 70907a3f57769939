/*
 * Builds the paged search request for the social media virtual folder from the account's stored
 * query for type 14. The request is sorted newest first and excludes trash and spam, with the rest
 * of the sync dependencies passed to BaseVirtualFolderSync.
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

class SocialMediaSync @JvmOverloads constructor(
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
     * If 40 items are already loaded and pageSize is 20, the body requests the 20 mails after
     * those 40. A null query is replaced by an empty list before sending.
     */
    override fun generateJsonBody(numberOfItemsLoaded: Int, pageSize: Int, accountId: Long) =
        SearchMailsBody(
            // 14 is the virtual folder type id for social media
            queryProvider.getVirtualFolderSearchQuery(14, accountId)
                ?: emptyList(),
            numberOfItemsLoaded,
            pageSize,
            "INTERNALDATE desc",
            listOf("TRASH", "SPAM"),
            true
        )
}
