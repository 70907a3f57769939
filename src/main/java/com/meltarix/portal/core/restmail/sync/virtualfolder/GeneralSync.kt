/*
 * Builds the paged search request for the general virtual folder from the account's stored query
 * for type 12. The request is sorted newest first by INTERNALDATE, and the remaining dependencies
 * go to BaseVirtualFolderSync.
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

class GeneralSync @JvmOverloads constructor(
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
     * Five folders are excluded, the most of any virtual folder here, so spam, sent, drafts,
     * outbox and trash mails stay out of this view. A missing query is sent as an empty list.
     */
    override fun generateJsonBody(numberOfItemsLoaded: Int, pageSize: Int, accountId: Long) =
        SearchMailsBody(
            // 12 is the virtual folder type id for general
            queryProvider.getVirtualFolderSearchQuery(12, accountId)
                ?: emptyList(),
            numberOfItemsLoaded,
            pageSize,
            "INTERNALDATE desc",
            listOf("SPAM", "SENT", "DRAFTS", "OUTBOX", "TRASH"),
            true
        )
}
