/*
 * Defines the unified inbox virtual folder: visible email-type mails in inbox or unknown-type
 * folders. Only the local SQL selection does any filtering; the server filter is empty and the
 * in-memory check always returns false.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.model.MessageType
import dagger.Lazy

class UnifiedInboxFolder(featureManager: Lazy<FeatureManager>) : VirtualFolder(featureManager) {

    /**
     * accountId is not used, so the selection has no account condition and covers mails of every
     * account.
     */
    override fun getDatabaseSelection(accountId: Long): VirtualFolderQueryProvider.VirtualFolderSelectionData {
        val selectionArgs: MutableList<String> = ArrayList()

        val where = StringBuilder()
        where.append("( ").append("type").append(" = ? OR ")
        selectionArgs.add(FolderTypes.FOLDER_TYPE_INBOX.toString())

        where.append("type").append(" = ? ) AND ")
        selectionArgs.add(FolderTypes.FOLDER_TYPE_UNKNOWN.toString())

        where.append("hidden").append(" = ?").append(" AND ")
        selectionArgs.add("0")

        // only mails of the email message type are selected
        where.append("mail_type").append(" = ?")
        selectionArgs.add(MessageType.EMAIL.text)

        return VirtualFolderQueryProvider.VirtualFolderSelectionData(where.toString(), selectionArgs)
    }

    override fun getRemoteSelection(accountId: Long): List<String> {
        return emptyList()
    }

    override fun isMailPartOfVirtualFolder(accountId: Long, mail: Mail, folderType: Int): Boolean {
        // local mail changes never need handling for this folder
        return false
    }
}
