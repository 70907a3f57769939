/*
 * An item row with the fixed negative id -22 and false passed to MailListItem.
 */
package com.meltarix.portal.ui.maillist.data

class MailListExpireDaysItem : MailListItem(-22L, false)
