/*
 * Turns automatic media upload on or off and reports each outcome through a Callback. That
 * callback is lateinit, so initialize must be called before any other method. Enabling first
 * settles on an account: the one passed in, the current autobackup account, or the only account.
 * If the autobackup account changes, autoUploadManager.clean runs on the IO dispatcher before the
 * switch. It then checks read permission and syncs the backup folders to decide between asking for
 * folder selection and reporting success.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload

import javax.inject.Inject

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission

import kotlin.jvm.JvmOverloads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AutoUploadEnabler(
    private val systemPermission: SystemPermission,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val transferQueueHelper: TransferQueueHelper,
    private val autoUploadManager: AutoUploadManager,
    private val backupFolderCache: BackupFolderCache,
    private val syncDatabaseHelper: SyncDatabaseHelper,
    private val backupFolderHelperTools: BackupFolderHelperTools,
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Uses a Main-dispatcher scope with a SupervisorJob, so a failed launch does not cancel later
     * ones, and uses Dispatchers.IO for blocking work. The primary constructor accepts any scope
     * and dispatcher.
     */
    @Inject constructor(
        systemPermission: SystemPermission,
        onlineStorageAccountManager: OnlineStorageAccountManager,
        transferQueueHelper: TransferQueueHelper,
        autoUploadManager: AutoUploadManager,
        backupFolderCache: BackupFolderCache,
        syncDatabaseHelper: SyncDatabaseHelper,
        backupFolderHelperTools: BackupFolderHelperTools
    ) : this(
        systemPermission = systemPermission,
        onlineStorageAccountManager = onlineStorageAccountManager,
        transferQueueHelper = transferQueueHelper,
        autoUploadManager = autoUploadManager,
        backupFolderCache = backupFolderCache,
        syncDatabaseHelper = syncDatabaseHelper,
        backupFolderHelperTools = backupFolderHelperTools,
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob()),
        ioDispatcher = Dispatchers.IO
    )

    /**
     * Reading this before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var callback: Callback

    fun initialize(callback: Callback) {
        this.callback = callback
    }

    /**
     * JvmOverloads also gives Java callers a no-argument version, which takes the
     * account-resolution path.
     */
    @JvmOverloads
    fun enableAutoUpload(selectedAccountId: AccountId? = null) {
        if (selectedAccountId != null) {
            onAccountSelected(selectedAccountId)
        } else {
            handleAccountSelection()
        }
    }

    /**
     * Passing null clears the autobackup account; queued auto-upload items are then marked
     * cancelled before the callback fires synchronously.
     */
    fun disableAutoUpload() {
        onlineStorageAccountManager.enableAutobackupForAccount(null)
        transferQueueHelper.markAutoUploadItemsCancelled()
        callback.onAutoUploadDisabled()
    }

    /**
     * The existing autobackup account comes first, then the selected account if exactly one
     * account exists. With zero or several accounts the user is asked; for example, three accounts
     * and no autobackup account lead to onAccountSelectionRequired.
     */
    private fun handleAccountSelection() {
        val autouploadAccountId = onlineStorageAccountManager.autobackupAccountId
        val numberOfAccounts = onlineStorageAccountManager.accountsCount

        if (autouploadAccountId != null) {
            onAccountSelected(autouploadAccountId)
        } else if (numberOfAccounts == 1) {
            val accountId = onlineStorageAccountManager.selectedAccountId
            onAccountSelected(accountId)
        } else {
            callback.onAccountSelectionRequired()
        }
    }

    /**
     * If no autobackup account is set, this passes null, so enableAutoUpload falls back to
     * handleAccountSelection.
     */
    fun onStoragePermissionGranted() {
        val accountId: AccountId? = onlineStorageAccountManager.autobackupAccountId
        enableAutoUpload(accountId)
    }

    /**
     * There are four cases: a null id asks for an account, no current autobackup account sets it
     * directly, the same id only rechecks folders, and a different id cleans before switching.
     */
    private fun onAccountSelected(selectedAccountId: AccountId?) {
        if (selectedAccountId == null) {
            callback.onAccountSelectionRequired()
        } else if (onlineStorageAccountManager.autobackupAccountId == null) {
            setAutoUploadAccount(selectedAccountId)
        } else if (selectedAccountId == onlineStorageAccountManager.autobackupAccountId) {
            handleUploadFolderSelection()
        } else {
            // withContext suspends until clean finishes, so the switch back on the scope's
            // dispatcher happens only afterwards.
            scope.launch {
                withContext(ioDispatcher) {
                    autoUploadManager.clean()
                }
                setAutoUploadAccount(selectedAccountId)
            }
        }
    }

    /**
     * The cache is reset before the folder check is launched. resetAllMediaIds runs without
     * waiting for that launched sync to finish.
     */
    internal fun setAutoUploadAccount(selectedAccountId: AccountId?) {
        onlineStorageAccountManager.enableAutobackupForAccount(selectedAccountId)

        backupFolderCache.reset()
        handleUploadFolderSelection()
        syncDatabaseHelper.resetAllMediaIds()
    }

    /**
     * Without read permission, no coroutine is launched and the callback asks for permission
     * instead.
     */
    private fun handleUploadFolderSelection() {
        if (systemPermission.isReadPermissionGranted()) {
            scope.launch {
                val result = withContext(ioDispatcher) {
                    backupFolderHelperTools.syncBackupFolders()
                    // The folders are synced first so the counts reflect them; both counts return
                    // as a Pair to the scope's dispatcher.
                    backupFolderHelperTools.getNumberOfFoldersEnabledForBackup() to backupFolderHelperTools.getTotalNumberOfFolders()
                }

                val enabled = result.first
                val total = result.second

                // Folders exist but none is enabled for backup yet
                if (enabled <= 0 && total > 0) {
                    callback.onFolderSelectionRequired()
                } else {
                    callback.onAutoUploadEnabled()
                }
            }
        } else {
            callback.onStorePermissionRequired()
        }
    }

    /**
     * Results from the coroutine paths arrive on the scope's dispatcher, which is Main with the
     * injected constructor; the other results arrive on the caller's thread.
     */
    interface Callback {
        fun onAutoUploadEnabled()
        fun onAutoUploadDisabled()
        fun onFolderSelectionRequired()
        fun onAccountSelectionRequired()
        fun onStorePermissionRequired()
    }
}
