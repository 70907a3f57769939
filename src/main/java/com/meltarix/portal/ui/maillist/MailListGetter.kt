/*
 * Defines how the mail list fetches items for an account and folder, using a projection, filters
 * and a limit. The drafts implementation ignores the last three.
 */
package com.meltarix.portal.ui.maillist

import com.meltarix.portal.ui.maillist.data.MailListMailItem
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterFolderUpdate
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter

interface MailListGetter {
    fun getMailListMailItems(
        accountId: Long,
        folderUpdate: MailListAdapterFolderUpdate,
        projection: Array<String>,
        filters: Set<MailFilter>,
        limit: Int
    ): List<MailListMailItem>
}
