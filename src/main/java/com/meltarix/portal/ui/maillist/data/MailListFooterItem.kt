/*
 * An item row with the fixed negative id -44 and false passed to MailListItem.
 */
package com.meltarix.portal.ui.maillist.data

class MailListFooterItem : MailListItem(-44L, false)
