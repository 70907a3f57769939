/*
 * Callbacks that mail list rows use to report taps, long presses, star and check toggles, ad and
 * upsell events, and footer actions such as load more or empty folder to the screen showing them.
 * Per-row callbacks pass the item, and most also pass its position.
 */
package com.meltarix.portal.ui

import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem
import com.meltarix.portal.ui.maillist.data.MailListItem
import com.meltarix.portal.ui.maillist.data.MailListMailItem
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem

/**
 * What the rows of a mail list report to the screen that shows them (mail list, search).
 */
interface MailListItemActions {
    /**
     * Only this callback and inboxAdDisplayed take a nullable item of any row type, so
     * implementations must handle a click without an item.
     */
    fun itemClicked(mailListItem: MailListItem?, position: Int)

    fun itemLongPressed(mailListItem: MailListMailItem, position: Int)

    fun itemStarredClicked(mailListItem: MailListMailItem, starred: Boolean)

    fun itemChecked(mailListItem: MailListMailItem, checked: Boolean, position: Int)

    fun changeExpireDaysClicked()

    fun emptyFolderItemClicked()

    fun inboxAdDisplayed(mailListInboxAd: MailListItem?)

    fun inboxAdTrustedBrandClicked(mailListInboxAdItem: MailListInboxAdItem)

    fun itemUpsellingCloseClicked(mailListUpsellItem: MailListUpsellItem)

    fun loadMoreClicked()
}
