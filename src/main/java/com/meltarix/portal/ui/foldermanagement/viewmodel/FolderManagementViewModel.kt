/*
 * Holds which account and folder level is shown, and loads that level's folders from the
 * repository into live data, mapped to list items with an icon and a set of allowed actions per
 * folder type. Every folder operation runs in the view model scope, raises the progress flag,
 * posts an error text on failure and reloads the level afterwards. A folder observer registered at
 * construction reloads on outside changes until the view model is cleared. Until setAccountId is
 * called, all repository calls use the account id -1.
 */
package com.meltarix.portal.ui.foldermanagement.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.ui.folder.FolderDeletedListener
import com.meltarix.portal.ui.folder.FolderObserver
import com.meltarix.portal.ui.folder.FoldersChangedListener
import com.meltarix.portal.ui.foldermanagement.FolderManagementRepo
import com.meltarix.portal.ui.foldermanagement.MailFolder
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementAction
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementFolderItem
import com.meltarix.portal.ui.maillist.viewmodel.ObserverProvider
import com.meltarix.portal.ui.utils.FolderListPersister
import de.web.mobile.android.mail.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * State of the folder management screen: the folders of one level of an account (the top level or
 * the subfolders of one folder), what may be done with each, the alphabetical sorting switch,
 * and the folder operations (create, rename, delete, expiry time, sync, reorder).
 */
internal class FolderManagementViewModel(
    private val folderManagementRepo: FolderManagementRepo,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val folderListPersister: FolderListPersister,
    private val preferences: Preferences,
    private val tracker: Tracker,
    observerProvider: ObserverProvider
) : ViewModel(), FoldersChangedListener, FolderDeletedListener {

    /** The folders of the shown level; the flag tells whether it is the top level. */
    val foldersLiveData = MutableLiveData<Pair<List<FolderManagementFolderItem>, Boolean>>()
    /**
     * Unset until setAccountId fills it from the stored account setting; an unknown account gives
     * false.
     */
    val alphabeticalSortingLiveData = MutableLiveData<Boolean>()
    /**
     * True while an operation started through runFolderOperation runs; it is set back to false
     * whether the operation succeeds or fails.
     */
    val progressLiveData = MutableLiveData<Boolean>()
    /** The text resource of a failed folder operation. */
    val errorLiveData = SingleLiveData<Int>()
    /** The folder whose subfolders are shown, null for the top level. */
    val parentFolderLiveData = MutableLiveData<MailFolder?>()

    var accountId: Long = -1L
        private set
    /**
     * Null means the top level. Each load copies it into a local when it starts, so one load uses
     * a single level throughout.
     */
    private var parentFolderId: Long? = null
    /**
     * Built with this object as both the change listener and the delete listener. It is registered
     * in init and unregistered in onCleared, so it lives exactly as long as the view model.
     */
    private val folderObserver: FolderObserver = observerProvider.provideFolderObserver(this, this)

    init {
        folderObserver.register()
    }

    fun setAccountId(accountId: Long) {
        this.accountId = accountId
        // Sets the sorting state before the first load starts, so the list and the sorting state
        // start out consistent.
        alphabeticalSortingLiveData.value = preferences.getAccount(accountId)?.isAlphabeticSortingEnabled ?: false
        loadFolders()
    }

    /**
     * Shows the subfolders of [folderId]; null shows the top level.
     */
    fun showFolderLevel(folderId: Long?) {
        parentFolderId = folderId
        loadFolders()
    }

    /**
     * Goes one level up; false when the top level is already shown.
     */
    fun navigateUp(): Boolean {
        // At the top level there is no parent folder value, so this returns false and the caller
        // closes the screen.
        val currentParent = parentFolderLiveData.value ?: return false
        // A parent id of 0 or less counts as none. For example, leaving the level of a folder
        // whose parent id is 4 shows the subfolders of 4, while a parent id of -1 becomes null and
        // shows the top level.
        showFolderLevel(currentParent.parentFolderId.takeIf { it > 0 })
        return true
    }

    fun loadFolders() {
        // Loads can overlap, since operations and observer callbacks all start them; each load
        // posts when it finishes, so the last one to finish decides what is shown.
        viewModelScope.launch {
            val parentId = parentFolderId
            val folders = if (parentId == null) {
                folderManagementRepo.getFolders(accountId)
            } else {
                folderManagementRepo.getSubFolders(parentId)
            }
            // The parent is posted before the list, so the title already matches when the list
            // observer runs.
            parentFolderLiveData.value = parentId?.let { folderManagementRepo.getFolder(it) }
            foldersLiveData.value = folders.map { it.toFolderItem() } to (parentId == null)
        }
    }

    fun createFolder(folderName: String) = runFolderOperation(R.string.folder_management_error_create) {
        // New folders go under the shown parent, or under -1 at the top level.
        folderManagementRepo.createFolder(folderName, accountId, parentFolderId ?: -1L)
    }

    fun renameFolder(folderId: Long, newFolderName: String) = runFolderOperation(R.string.folder_management_error_rename) {
        folderManagementRepo.renameFolder(newFolderName, accountId, folderId)
    }

    fun deleteFolder(folderId: Long) = runFolderOperation(R.string.folder_management_error_delete) {
        folderManagementRepo.deleteFolder(accountId, folderId)
    }

    fun changeExpireTime(expireDays: Int, folderId: Long) = runFolderOperation(R.string.folder_management_error_expire_days) {
        folderManagementRepo.changeExpireTime(expireDays, accountId, folderId)
    }

    fun changeSync(folderId: Long, sync: Boolean) = runFolderOperation(R.string.folder_management_error_sync) {
        // Only this operation does not pass the account id; the folder id alone identifies the
        // folder.
        folderManagementRepo.updateFolderSyncState(folderId, sync)
    }

    /**
     * Stores the switch on the account and, when turned on, sorts all folders of the account by
     * name.
     */
    fun setAlphabeticalSorting(enabled: Boolean) {
        // Without a stored account nothing is saved and the live data keeps its old value.
        val account = preferences.getAccount(accountId) ?: return
        account.setAlphabeticFolderSorting(enabled)
        account.save(preferences)
        // The switch's new state is posted right away, before any sorting has finished.
        alphabeticalSortingLiveData.value = enabled
        // Turning the switch off leaves the stored order as the last sort left it; nothing is
        // re-sorted then.
        if (enabled) {
            viewModelScope.launch {
                // The database sort runs on the background dispatcher and reports failures only to
                // the log through its error callback. The level is then reloaded to show the new
                // order.
                withContext(backgroundDispatcher) {
                    folderManagementRepo.sortAllFoldersAlphabeticallyInDatabase(accountId) {
                        Timber.e(it, "Sorting the folders failed")
                    }
                }
                loadFolders()
            }
        }
    }

    /**
     * Keeps the order the user dragged the folders of the shown level into.
     */
    fun saveFolderPositions(folders: List<FolderManagementFolderItem>) {
        viewModelScope.launch {
            // Saved on the background dispatcher without a reload, since the list already shows
            // the dragged order.
            withContext(backgroundDispatcher) { folderListPersister.saveFolderPositions(folders) }
        }
    }

    private fun runFolderOperation(errorText: Int, operation: suspend () -> Unit) {
        // Set on the calling thread before the launch, so the flag is raised before the operation
        // begins.
        progressLiveData.value = true
        viewModelScope.launch {
            try {
                // Only CommandException is turned into an error text. The finally block still
                // clears the progress flag and reloads, whatever the outcome.
                operation()
            } catch (e: CommandException) {
                Timber.w(e, "Folder operation failed")
                errorLiveData.value = errorText
            } finally {
                progressLiveData.value = false
                // Reloading after both success and failure keeps the list in line with what is
                // stored.
                loadFolders()
            }
        }
    }

    /**
     * Outside changes, such as sync results, reach the screen by reloading the shown level.
     */
    override fun onFoldersChanged() {
        loadFolders()
    }

    override fun onFolderDeleted() {
        loadFolders()
    }

    override fun onCleared() {
        folderObserver.unregister()
        super.onCleared()
    }

    /**
     * The item keeps the parent id under the name parenFolderId, which the activity's rename
     * dialog reads.
     */
    private fun MailFolder.toFolderItem(): FolderManagementFolderItem = FolderManagementFolderItem(
        id = id,
        name = name,
        type = type,
        isSynced = isSynced,
        parenFolderId = parentFolderId,
        resourceId = iconFor(type),
        expireDays = expireDays,
        availableActions = actionsFor(type),
        subfolderCount = subfolderCount
    )

    companion object {
        // actionsFor compares the folder type against these local numbers, while iconFor compares
        // it against the FolderTypes constants.
        private const val TYPE_INBOX = 0
        private const val TYPE_TRASH = 3
        private const val TYPE_SPAM = 5
        private const val TYPE_CUSTOM = 7

        /**
         * Only the user's own folders can be renamed and deleted; trash and spam delete their
         * mails after a chosen time; every folder but the inbox can stop being synced.
         */
        @JvmStatic
        fun actionsFor(folderType: Int): List<FolderManagementAction> {
            // The overflow entry is always first. A custom folder gives [HAS_OVERFLOW_MENU,
            // RENAME, DELETE, CHANGE_SYNC], trash gives [HAS_OVERFLOW_MENU, CHANGE_EXPIRE_DAYS,
            // CHANGE_SYNC], and the inbox gives only [HAS_OVERFLOW_MENU].
            val actions = mutableListOf(FolderManagementAction.HAS_OVERFLOW_MENU)
            if (folderType == TYPE_CUSTOM) {
                actions += FolderManagementAction.RENAME
                actions += FolderManagementAction.DELETE
            }
            if (folderType == TYPE_TRASH || folderType == TYPE_SPAM) {
                actions += FolderManagementAction.CHANGE_EXPIRE_DAYS
            }
            if (folderType != TYPE_INBOX) {
                actions += FolderManagementAction.CHANGE_SYNC
            }
            return actions
        }

        // Any type not listed here falls back to the generic folder icon.
        private fun iconFor(folderType: Int): Int = when (folderType) {
            FolderTypes.FOLDER_TYPE_INBOX -> R.drawable.selector_folder_icon_inbox
            FolderTypes.FOLDER_TYPE_DRAFTS -> R.drawable.selector_folder_icon_drafts
            FolderTypes.FOLDER_TYPE_SENT -> R.drawable.selector_folder_icon_sent
            FolderTypes.FOLDER_TYPE_TRASH -> R.drawable.selector_folder_icon_trash
            FolderTypes.FOLDER_TYPE_OUTBOX -> R.drawable.selector_folder_icon_outbox
            FolderTypes.FOLDER_TYPE_SPAM -> R.drawable.selector_folder_icon_spam
            FolderTypes.FOLDER_TYPE_UNKNOWN -> R.drawable.selector_folder_icon_unknown
            else -> R.drawable.selector_folder_icon_generic
        }
    }
}
