package com.meltarix.portal.ui.maillist

/**
 * Told when the content of the shown folder changed, so the mail list reloads it.
 */
fun interface MailListUpdateObserver {
    fun onFolderContentChanged()
}
