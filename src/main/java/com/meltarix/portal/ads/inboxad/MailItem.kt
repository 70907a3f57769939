package com.meltarix.portal.ads.inboxad

/**
 * This is the representation of a mail in the Mail list.
 */
data class MailItem(override val internalDate: Long) : Item(internalDate)
