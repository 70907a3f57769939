package com.meltarix.portal.ads.inboxad

/**
 * This is the base class for [MailItem] and [InboxAdItem], so a mail list can hold both mails and ads.
 */
abstract class Item(open val internalDate: Long) {

}
