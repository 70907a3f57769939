/*
 * The folder management activity implements this and passes the choice on to its view model.
 */
package com.meltarix.portal.ui.foldermanagement

/**
 * Told which expiry time the user chose for a folder's mails.
 */
interface ExpireTimeSelected {
    fun selectedExpireTimeForFolder(expireDays: Int, folderId: Long)
}
