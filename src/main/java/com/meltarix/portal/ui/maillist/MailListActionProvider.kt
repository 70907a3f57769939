/*
 * Chooses the draft-sync or mail-database variant of each mail list collaborator for a folder.
 * Every method uses the draft variant only when the NEW_DRAFT_SYNC feature is on and the folder
 * type is the drafts type, and the mail variant otherwise. The flag is read on every call, so a
 * toggle change affects later calls.
 */
package com.meltarix.portal.ui.maillist

import android.content.Context
import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.ui.maillist.viewmodel.MailDbObserver
import dagger.Reusable
import javax.inject.Inject

@Reusable
class MailListActionProvider @Inject constructor (
    private val context: Context,
    private val draftRepo: DraftRepo,
    private val draftsGetter: DraftsGetter,
    private val mailsGetter: MailsGetter,
    private val mailsDeleteActionHandler: MailsDeleteActionHandler,
    private val draftsDeletionActionHandler: DraftsDeletionActionHandler,
    private val featureManager: FeatureManager,
) {

    // Folder type 1 is the drafts folder
    fun registerFolderUpdateObserver(folderType: Int, mailListUpdateObserver: MailListUpdateObserver) : MailListObserver{
        // Returns an observer that is already registered, so the caller owns it and must call
        // unregister when finished.
        return if (featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC)
            && folderType == FolderTypes.FOLDER_TYPE_DRAFTS) {
            DraftFolderObserver(draftRepo, mailListUpdateObserver).also {
                it.register()
            }
        } else {
            MailDbObserver(context, mailListUpdateObserver).also {
                it.register()
            }
        }
    }


    fun provideMailListGetter(folderType: Int): MailListGetter {
        return if (featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC)
            && folderType == FolderTypes.FOLDER_TYPE_DRAFTS) {
            draftsGetter
        } else {
            mailsGetter
        }
    }

    fun provideMailDeleteActionHandler(folderType: Int): DeleteAction {
        return if (featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC)
            && folderType == FolderTypes.FOLDER_TYPE_DRAFTS) {
            draftsDeletionActionHandler
        } else {
            mailsDeleteActionHandler
        }
    }

    fun getListOfSupportedActions(folderType: Int): List<MailListAction> {
        return if (featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC)
            && folderType == FolderTypes.FOLDER_TYPE_DRAFTS) {
            // The new draft sync supports only delete and select all, while every other folder
            // gets all MailListAction values in declaration order.
            listOf(MailListAction.DELETE, MailListAction.SELECT_ALL)
        } else {
            MailListAction.values().toList()
        }
    }

}
