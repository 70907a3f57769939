/*
 * Defines the conversations virtual folder for one account: visible mails flagged as conversations
 * that sit outside trash and spam. The same membership rule is written three times: as a SQL
 * selection for the local database, as a tag filter for the server, and as an in-memory check on a
 * single Mail. A change to one of them should be mirrored in the other two.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.featuretoggle.FeatureManager
import dagger.Lazy

class ConversationsFolder(featureManager: Lazy<FeatureManager>) : VirtualFolder(featureManager) {

    // folder types whose mails never show up in this folder
    private val excludedFolderTypes = setOf(FolderTypes.FOLDER_TYPE_TRASH, FolderTypes.FOLDER_TYPE_SPAM)

    override fun getDatabaseSelection(accountId: Long): VirtualFolderQueryProvider.VirtualFolderSelectionData {
        val selectionArgs: MutableList<String> = ArrayList()
        var selection = StringBuilder()

        selection.append("account_id").append(" = ? AND ")
        selectionArgs.add(accountId.toString())
        selection.append("is_conversation").append(" = 1 AND ")
        selection.append("hidden").append(" = 0 AND ")

        // Folder types are inlined as quoted literals rather than bound arguments, so the account
        // id is the only value in selectionArgs. For a set {x, y} this produces type NOT IN
        // ('x','y').
        selection.append("type").append(" NOT IN ('")
                .append(excludedFolderTypes.joinToString("','"))
                .append("')")
        return VirtualFolderQueryProvider.VirtualFolderSelectionData(selection.toString(), selectionArgs)
    }

    override fun getRemoteSelection(accountId: Long): List<String> {
        return listOf("mail.attribute.tag:" + SmartInboxTag.CONVERSATION)
    }

    /**
     * Conversation mails count here whether or not the conversations feature is active for the
     * account.
     */
    override fun isMailPartOfVirtualFolder(accountId: Long, mail: Mail, folderType: Int): Boolean {
        return mail.accountId == accountId &&
                mail.isHidden == 0 && mail.isConversationMail &&
                !excludedFolderTypes.contains(folderType)
    }
}
