/*
 * Holds one inbox ad row for the mail list, with its account, folder and mail type plus the ad's
 * text, icons and read state.
 */
package com.meltarix.portal.ui.maillist.data

/**
 * Equality covers every constructor field, but not isSelected, which always starts false.
 */
data class MailListInboxAdItem(
        override val id: Long,
        override val accountId: Long,
        override val folderId: Long,
        override val mailType: String?,
        val uuid: String,
        val optOutUri: String?,
        val iconUri: String?,
        val subject: String?,
        val previewText: String?,
        val isRead: Boolean,
        val sender: String?,
        val avatarIconUri: String?,
        val contactColor: Int = 0
): MailListItem(id = id, isSelected = false), MailListContentItem
