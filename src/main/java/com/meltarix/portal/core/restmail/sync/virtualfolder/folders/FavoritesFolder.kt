/*
 * Defines the favorites virtual folder: visible, starred mails of one account, matched by a local
 * SQL selection, a server flag filter and an in-memory check on a Mail.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.featuretoggle.FeatureManager
import dagger.Lazy

class FavoritesFolder(featureManager: Lazy<FeatureManager>) : VirtualFolder(featureManager) {

    override fun getDatabaseSelection(accountId: Long): VirtualFolderQueryProvider.VirtualFolderSelectionData {
        val selectionArgs: MutableList<String> = ArrayList()
        var selection = StringBuilder()

        selection.append("account_id").append(" = ? AND ")
        selectionArgs.add(accountId.toString())
        // Unlike the other folders, starred and hidden are bound as arguments. selectionArgs must
        // therefore stay in placeholder order: account id, then "1", then "0".
        selection.append("starred").append(" = ? AND ")
        selectionArgs.add("1")
        selection.append("hidden").append(" = ?")
        selectionArgs.add("0")

        return VirtualFolderQueryProvider.VirtualFolderSelectionData(selection.toString(), selectionArgs)
    }

    override fun getRemoteSelection(accountId: Long): List<String> = listOf("mail.attribute.isFlagged:true")

    override fun isMailPartOfVirtualFolder(accountId: Long, mail: Mail, folderType: Int): Boolean {
        return mail.accountId == accountId &&
                mail.isHidden == 0 &&
                mail.isStarred
    }
}
