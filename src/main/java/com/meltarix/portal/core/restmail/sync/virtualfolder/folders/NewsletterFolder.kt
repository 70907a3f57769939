/*
 * Defines the newsletter virtual folder: visible mails of one account marked as newsletters that
 * sit outside trash and spam and carry none of the social media, dating, shopping or conversation
 * markers. The rule appears as a SQL selection, as two server filters and as an in-memory check.
 * One server filter requires the newsletter tag and the other forbids the remaining tags. All
 * three forms have to be changed together.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.featuretoggle.FeatureManager
import dagger.Lazy

class NewsletterFolder(featureManager: Lazy<FeatureManager>) : VirtualFolder(featureManager) {

    // folder types whose mails never show up in this folder
    private val excludedFolderTypes = setOf(FolderTypes.FOLDER_TYPE_TRASH, FolderTypes.FOLDER_TYPE_SPAM)

    override fun getDatabaseSelection(accountId: Long): VirtualFolderQueryProvider.VirtualFolderSelectionData {
        val selectionArgs: MutableList<String> = ArrayList()
        var selection = StringBuilder()

        selection.append("account_id").append(" = ? AND ")
        selectionArgs.add(accountId.toString())
        // Flag values are written as literals, so the account id is the only bound argument.
        selection.append("is_newsletter").append(" = 1 AND ")
        selection.append("is_social_media").append(" = 0 AND ")
        selection.append("is_dating").append(" = 0 AND ")
        selection.append("is_shopping").append(" = 0 AND ")
        selection.append("is_conversation").append(" = 0 AND ")

        selection.append("hidden").append(" = 0 AND ")
        selection.append("type").append(" NOT IN ('")
                .append(excludedFolderTypes.joinToString("','"))
                .append("')")
        return VirtualFolderQueryProvider.VirtualFolderSelectionData(selection.toString(), selectionArgs)
    }

    override fun getRemoteSelection(accountId: Long): List<String> {
        // The required tag and the forbidden tags are returned as two separate list entries.
        return listOf(
            "mail.attribute.tag:" + SmartInboxTag.NEWSLETTER,
            "mail.attribute.without-tag:" +
                    SmartInboxTag.SOCIAL_MEDIA + ","+
                    SmartInboxTag.DATING + ","+
                    SmartInboxTag.SHOPPING + ","+
                    SmartInboxTag.CONVERSATION
        )
    }

    /**
     * Conversation mails are left out regardless of whether the conversations feature is active
     * for the account.
     */
    override fun isMailPartOfVirtualFolder(accountId: Long, mail: Mail, folderType: Int): Boolean {
        return mail.accountId == accountId &&
                mail.isHidden == 0 &&
                mail.isNewsletter &&
                !mail.isShoppingMail &&
                !mail.isSocialMediaMail &&
                !mail.isDatingMail &&
                !mail.isConversationMail &&
                !excludedFolderTypes.contains(folderType)
    }
}
