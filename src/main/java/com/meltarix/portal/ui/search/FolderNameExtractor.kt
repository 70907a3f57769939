/*
 * Turns a folder id into its displayable name for an account and caches the result per folder id
 * for the life of this instance.
 */
package com.meltarix.portal.ui.search

import android.content.Context
import android.util.LongSparseArray

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.helper.FolderHelper
import javax.inject.Inject

class FolderNameExtractor @Inject constructor(private val context: Context, private val preferences: Preferences) {
    private val folderNameCache = LongSparseArray<String>()

    /**
     * The cache is keyed by folder id alone, so a later call with another account gets the name
     * cached first. For an unknown account nothing is cached and an empty string is returned, so
     * the lookup is tried again next time.
     */
    fun extractFromIds(folderId: Long, accountId: Long): String {
        var folderName = folderNameCache.get(folderId)

        if (folderName == null) {
            val account = preferences.getAccount(accountId)
            if (account != null) {
                val rawFolderName = FolderHelper.getFolderName(folderId)
                folderName = FolderHelper.getDisplayableFolderName(rawFolderName, account, context)
                folderNameCache.append(folderId, folderName)
            }
        }

        // return empty string if the folder name could not be resolved
        return folderName ?: ""
    }
}
