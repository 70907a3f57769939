/*
 * Supplies the drafts folder's list items from the draft repo rather than the mail database. All
 * drafts of the account are loaded and converted into list items that carry the folder id of the
 * update.
 */
package com.meltarix.portal.ui.maillist

import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.ui.maillist.data.MailListMailItem
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterFolderUpdate
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter
import com.meltarix.portal.ui.maillist.viewmodel.converter.DraftItemConverter
import javax.inject.Inject

class DraftsGetter @Inject constructor(
    private val draftItemConverter: DraftItemConverter,
    private val draftRepo: DraftRepo,

) : MailListGetter {

    override fun getMailListMailItems(
        accountId: Long,
        folderUpdate: MailListAdapterFolderUpdate,
        projection: Array<String>,
        filters: Set<MailFilter>,
        limit: Int,
    ): List<MailListMailItem> {
        // Projection, filters and limit are ignored, so every draft of the account comes back
        // unfiltered and unpaged.
        return draftItemConverter.convertDraftWithRevisionsToMailItem(
            draftRepo.getDrafts(accountId),
            folderUpdate.folderId
        )
    }
}
