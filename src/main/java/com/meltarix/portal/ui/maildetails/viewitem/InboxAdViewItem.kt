package com.meltarix.portal.ui.maildetails.viewitem

import com.meltarix.portal.android.lib.util.Optional

/**
 * An inbox ad opened in the mail view: the ad's content with the id, folder and type of the mail
 * row that stands for it.
 */
data class InboxAdViewItem(
    val mailId: Long,
    val folderId: Long,
    val subject: String,
    val hasAttachment: Boolean,
    val promoText: String,
    val sender: String,
    val sealUrl: Optional<String>,
    val body: String,
    val avatarUrl: String?,
    val type: String?
)
