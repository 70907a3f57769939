/*
 * Defines the social media virtual folder: visible, non-conversation mails of one account that
 * carry the social media or dating marker and sit outside trash and spam. The rule is expressed as
 * a SQL selection, a server tag filter and an in-memory check on a Mail.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.featuretoggle.FeatureManager
import dagger.Lazy

class SocialMediaFolder(featureManager: Lazy<FeatureManager>) : VirtualFolder(featureManager) {

    // folder types whose mails never show up in this folder
    private val excludedFolderTypes = setOf(FolderTypes.FOLDER_TYPE_TRASH, FolderTypes.FOLDER_TYPE_SPAM)

    override fun getDatabaseSelection(accountId: Long): VirtualFolderQueryProvider.VirtualFolderSelectionData {
        val selectionArgs: MutableList<String> = ArrayList()
        val selection = StringBuilder()

        selection.append("account_id").append(" = ? AND ")
        selectionArgs.add(accountId.toString())
        // The parentheses keep the OR inside the group. Without them AND binds tighter than OR, so
        // dating mails of any account would match, and social media mails would skip the hidden
        // and folder type checks.
        selection.append("(")
                .append("is_social_media").append(" = 1 OR ")
                .append("is_dating").append(" = 1 ")
                .append(") AND ")
        selection.append("is_conversation").append(" = 0 AND ")

        selection.append("hidden").append(" = 0 AND ")
                .append("type").append(" NOT IN ('")
                .append(excludedFolderTypes.joinToString("','"))
                .append("')")
        return VirtualFolderQueryProvider.VirtualFolderSelectionData(selection.toString(), selectionArgs)
    }

    override fun getRemoteSelection(accountId: Long): List<String> {
        // A single tag attribute lists both tags, separated by a comma.
        return listOf("mail.attribute.tag:" +
                                SmartInboxTag.SOCIAL_MEDIA + ","+
                                SmartInboxTag.DATING)
    }

    override fun isMailPartOfVirtualFolder(accountId: Long, mail: Mail, folderType: Int): Boolean {
        return mail.accountId == accountId &&
                mail.isHidden == 0 &&
                (mail.isSocialMediaMail || mail.isDatingMail) &&
                !mail.isConversationMail &&
                !excludedFolderTypes.contains(folderType)
    }
}
