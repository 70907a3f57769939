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

/**
 * Syncs the favorites virtual folder with the same constructor shape as the other virtual folder
 * syncs. Because searchRequestExecutor and queryProvider lack defaults, every Java overload still
 * requires both of them.
 */
class FavoritesSync @JvmOverloads constructor(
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
     * Unlike the other virtual folders, this one excludes no folders, so no folder is filtered
     * out here. A null query from the provider becomes an empty list. Paging
     * starts at numberOfItemsLoaded and spans pageSize items, with the newest mails first.
     */
    override fun generateJsonBody(numberOfItemsLoaded: Int, pageSize: Int, accountId: Long) =
        SearchMailsBody(
            // 9 is the virtual folder type id for favorites
            queryProvider.getVirtualFolderSearchQuery(9, accountId)
                ?: emptyList(),
            numberOfItemsLoaded,
            pageSize,
            "INTERNALDATE desc",
            emptyList(),
            true
        )
}
