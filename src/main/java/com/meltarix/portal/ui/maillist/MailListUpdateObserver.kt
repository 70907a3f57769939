/*
 * A callback interface with one method; it carries no detail of what changed.
 */
package com.meltarix.portal.ui.maillist

/**
 * Told when the content of the shown folder changed, so the mail list reloads it.
 */
interface MailListUpdateObserver {
    fun onFolderContentChanged()
}
