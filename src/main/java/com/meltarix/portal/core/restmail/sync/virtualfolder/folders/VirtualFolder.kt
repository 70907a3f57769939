/*
 * Base type for the virtual folders. Each subclass supplies a local SQL selection, server filter
 * strings and an in-memory membership check for one account, while this class provides the
 * conversations feature check and the category column map used by the general folder.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import dagger.Lazy

abstract class VirtualFolder(private val featureManager: Lazy<FeatureManager>) {

    abstract fun getDatabaseSelection(accountId: Long): VirtualFolderQueryProvider.VirtualFolderSelectionData

    abstract fun getRemoteSelection(accountId: Long): List<String>

    /**
     * Dagger's Lazy defers creating the FeatureManager until the first feature check.
     */
    fun conversationFeatureActive(accountId: Long): Boolean =
            featureManager.get().isFeatureActivatedForAccount(accountId, FeatureEnum.CONVERSATIONS_CATEGORY)

    /**
     * @param accountId current account id
     * @return a [Map] that associates Smart folders with their corresponding database column
     */
    fun generateVirtualFolderColumnMapping(accountId: Long): Map<Int, List<String>> {
        // The map is rebuilt on every call. Key 13 with is_conversation is added only while the
        // feature is active, and toMap returns a copy.
        val folderAttributes = mutableMapOf(
                10 to listOf("is_newsletter"),
                14 to listOf("is_social_media",
                        "is_dating"))
        if (conversationFeatureActive(accountId)) {
            folderAttributes[13] = listOf("is_conversation")
        }
        return folderAttributes.toMap()
    }

    abstract fun isMailPartOfVirtualFolder(accountId: Long, mail: Mail, folderType: Int): Boolean
}
