/*
 * Gives each such row the values a deletion needs: its own id, its account and folder, and its
 * mail type.
 */
package com.meltarix.portal.ui.maillist.data

/**
 * A row of the mail list that stands for a stored mail (a real mail, an inbox ad, an upsell
 * in place of a mail): it can be swiped away and deleted.
 */
interface MailListContentItem {
    val id: Long
    val accountId: Long
    val folderId: Long
    val mailType: String?
}
