/*
 * A Google inbox ad row in the mail list that carries its account, folder, mail type, uuid, ad
 * unit id and loader, and passes its own id with false to MailListItem.
 */
package com.meltarix.portal.ui.maillist.data

import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader

data class MailListGoogleInboxAdItem(
    override val accountId: Long,
    override val folderId: Long,
    override val mailType: String?,
    override val id: Long,
    val uuid: String,
    val adUnitId: String,
    val googleInboxAdLoader: GoogleInboxAdLoader
) : MailListItem(
    id,
    false
),
    MailListContentItem
