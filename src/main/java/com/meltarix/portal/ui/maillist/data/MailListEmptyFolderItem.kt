/*
 * An item row with the fixed negative id -33 and false passed to MailListItem.
 */
package com.meltarix.portal.ui.maillist.data

class MailListEmptyFolderItem : MailListItem(-33L, false)
