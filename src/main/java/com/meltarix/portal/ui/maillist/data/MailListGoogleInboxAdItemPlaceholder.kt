/*
 * Has the same fields as MailListGoogleInboxAdItem but is a separate data class, so an instance
 * never equals an ad item and code can tell the two rows apart by type.
 */
package com.meltarix.portal.ui.maillist.data

import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader

data class MailListGoogleInboxAdItemPlaceholder(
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
