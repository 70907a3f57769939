/*
 * Mail list items for one folder are loaded through the provider client, with the folder type
 * deciding whether ad entries are requested and whether only synced mails are read. The accountId
 * and projection parameters are ignored, and the projection always comes from
 * MailProvider.getMailListProjection(). Filters and limit pass through unchanged. The private
 * helpers only classify folder type integers against FolderTypes constants.
 */
package com.meltarix.portal.ui.maillist

import com.meltarix.portal.ads.AdController
import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.ui.maillist.data.MailListMailItem
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterFolderUpdate
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter
import javax.inject.Inject

class MailsGetter @Inject constructor(
    private val mailProviderClient: MailProviderClient,
    private val adController: AdController
) : MailListGetter {

    override fun getMailListMailItems(
        accountId: Long,
        folderUpdate: MailListAdapterFolderUpdate,
        projection: Array<String>,
        filters: Set<MailFilter>,
        limit: Int
    ): MutableList<MailListMailItem> {
        // For an inbox with ads enabled the second argument is true and the fourth is true, but
        // for favorites both are false because favorites counts as virtual. The third argument is
        // always false.
        return mailProviderClient.getAllMailsAsListItem(
            folderUpdate.folderId,
            adController.shouldShowAds() && isFolderWithInboxAds(folderUpdate.folderType),
            false,
            isFolderWithOnlySyncedMails(folderUpdate.folderType),
            MailProvider.getMailListProjection(),
            filters,
            limit
        )
    }

    /**
     * Any type outside the virtual list, including inbox and unknown, reads only synced mails.
     */
    private fun isFolderWithOnlySyncedMails(folderServiceType: Int): Boolean {
        return !isVirtualFolder(folderServiceType)
    }

    /**
     * Unknown folder types are treated like the inbox for ads.
     */
    private fun isFolderWithInboxAds(folderServiceType: Int): Boolean {
        return folderServiceType == FolderTypes.FOLDER_TYPE_INBOX || folderServiceType == FolderTypes.FOLDER_TYPE_UNKNOWN
    }

    /**
     * Exactly five folder types count as virtual here.
     */
    private fun isVirtualFolder(folderServiceType: Int): Boolean {
        return folderServiceType == FolderTypes.FOLDER_TYPE_FAVORITES || folderServiceType == FolderTypes.FOLDER_TYPE_NEWSLETTER
                || folderServiceType == FolderTypes.FOLDER_TYPE_GENERAL
                || folderServiceType == FolderTypes.FOLDER_TYPE_CONVERSATIONS
                || folderServiceType == FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA
    }
}
