/*
 * Carries a folder's id, type and expiry days, each defaulting to zero.
 */
package com.meltarix.portal.ui.maillist.view.adapter

data class MailListAdapterFolderUpdate(val folderId: Long = 0, val folderType: Int = 0, val folderExpiryDays: Int = 0)
