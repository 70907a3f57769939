/*
 * Mail list row showing an upsell for an account, folder and mail type, set up by UpsellConfig and
 * compared by identity.
 */
package com.meltarix.portal.ui.maillist.data

import com.meltarix.portal.ui.maillist.view.ads.UpsellConfig

class MailListUpsellItem(
        override val accountId: Long,
        override val folderId: Long,
        override val mailType: String?,
        override val id: Long,
        val upsellConfig: UpsellConfig): MailListItem(id = id, isSelected = false),
        MailListContentItem
