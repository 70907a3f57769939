package com.meltarix.portal.ui.maillist.viewmodel.converter

import com.meltarix.portal.ui.maillist.data.MailListItem
import com.meltarix.portal.ui.maillist.data.MailListMailItem

/**
 * Turns a loaded mail row into the row the list shows: the mail itself, or the inbox ad it stands
 * for. Null drops the row (an ad whose data is gone, or a kind of ad that is switched off).
 */
fun interface MailListInboxAdItemConverter {
    fun convert(mailItem: MailListMailItem, contactColor: Int): MailListItem?
}
