/*
 * Defines the general virtual folder: visible email-type mails of one account that no smart
 * category claims and that sit outside trash, spam, sent, outbox and drafts. The categories to
 * exclude come from the base class's column mapping, which adds conversations only while that
 * feature is active for the account. As a result, the SQL selection, the server tag filter and the
 * in-memory check all widen or narrow together with that flag.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.model.MessageType
import dagger.Lazy

class GeneralFolder(featureManager: Lazy<FeatureManager>) : VirtualFolder(featureManager) {

    // folder types whose mails never show up in this folder
    private val excludedFolderTypes = setOf(FolderTypes.FOLDER_TYPE_TRASH, FolderTypes.FOLDER_TYPE_SPAM, FolderTypes.FOLDER_TYPE_SENT, FolderTypes.FOLDER_TYPE_OUTBOX, FolderTypes.FOLDER_TYPE_DRAFTS)

    override fun getDatabaseSelection(accountId: Long): VirtualFolderQueryProvider.VirtualFolderSelectionData {
        val selectionArgs: MutableList<String> = ArrayList()
        var selection = StringBuilder()

        selection.append("account_id").append(" = ? AND ")
        selection.append("hidden").append(" = 0 AND ")
        // Both placeholders, account id and mail type, are filled only after the clause is
        // finished, so the two adds further down must keep this order.
        selection.append("mail_type").append(" = ? AND ")

        // Appends "column = 0 AND " for each mapped column. With conversations off this excludes
        // is_newsletter, is_social_media and is_dating; with them on it adds is_conversation.
        generateVirtualFolderColumnMapping(accountId).forEach {
            it.value.forEach { databaseColumn -> selection.append("$databaseColumn = 0 AND ") }
        }

        selection.append("type").append(" NOT IN ('")
                .append(excludedFolderTypes.joinToString("','"))
                .append("')")

        selectionArgs.add(accountId.toString())
        selectionArgs.add(MessageType.EMAIL.text)

        return VirtualFolderQueryProvider.VirtualFolderSelectionData(selection.toString(), selectionArgs)
    }

    override fun getRemoteSelection(accountId: Long): List<String> {
        val selectionSmartTags = "mail.attribute.without-tag:" +
                SmartInboxTag.SOCIAL_MEDIA + ","+
                SmartInboxTag.DATING + ","+
                SmartInboxTag.NEWSLETTER

        // The conversation tag joins the excluded tags only when the feature is on, matching the
        // extra column in the local selection.
        return if (conversationFeatureActive(accountId)) {
            listOf(selectionSmartTags + "," + SmartInboxTag.CONVERSATION)
        } else {
            listOf(selectionSmartTags)
        }
    }

    override fun isMailPartOfVirtualFolder(accountId: Long, mail: Mail, folderType: Int): Boolean {
        return mail.accountId == accountId &&
                mail.isHidden == 0 &&
                MessageType.EMAIL.text == mail.mailType &&
                !isCategorizedMail(mail, conversationFeatureActive(accountId), generateVirtualFolderColumnMapping(accountId).keys) &&
                !excludedFolderTypes.contains(folderType)
    }

    // keys are the smart folder ids from generateVirtualFolderColumnMapping
    private fun isCategorizedMail(mail: Mail, conversationsActive: Boolean, virtualFolders: Set<Int>): Boolean {
        // Returns true if any mapped key matches the mail's flags. Keys other than 10, 13 and 14
        // never count, and 13 also needs conversationsActive.
        return virtualFolders.any {
            when (it) {
                14 -> (mail.isSocialMediaMail || mail.isDatingMail)
                10 -> mail.isNewsletter
                13 -> mail.isConversationMail && conversationsActive
                else -> false
            }
        }
    }
}
