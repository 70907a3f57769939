/*
 * Lets the mail list stop observing a folder through a single unregister call.
 */
package com.meltarix.portal.ui.maillist

interface MailListObserver {
    fun unregister()
}
