/*
 * Queue operation that syncs one folder and keeps the folder's refreshing mark in step with the
 * work. preQueueStep sets the mark, and both exits of onExecute as well as onError clear it, so
 * the mark is lifted whether the run succeeds, fails early or reports an error. onExecute reads
 * the account and the folder from the local stores, fails when either is missing, and runs the
 * full sync only when the syncer's preSync check returns true.
 */
package com.meltarix.portal.queue.refreshfolder

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import com.meltarix.portal.core.restmail.sync.MailSyncer
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.queue.MailOperations

/**
 * Syncs one folder with the server. It runs after the operations queued before it for the
 * folder, so the sync sees their changes.
 */
class RefreshFolderOperation(
    data: RefreshFolderOperationData,
    private val preferences: Preferences,
    private val mailSyncer: MailSyncer,
    private val folderProviderClient: FolderProviderClient
) : Operation<RefreshFolderOperationData>(data) {

    override val type: OperationType
        get() = MailOperations.REFRESH_FOLDER

    override fun preQueueStep() {
        folderProviderClient.updateFolderCurrentlyRefreshing(data.sourceFolderId, true)
    }

    override fun onExecute(): OperationResult {
        val account = preferences.getAccount(data.accountId)
        val folder = folderProviderClient.getMailFolder(data.sourceFolderId)
        if (account == null || folder == null) {
            folderProviderClient.updateFolderCurrentlyRefreshing(data.sourceFolderId, false)
            return OperationResult.FAILED("Account or folder is gone")
        }
        // A false preSync still ends in SUCCESS; the folder is only left unsynced this time.
        if (mailSyncer.preSync(account, folder)) {
            mailSyncer.sync(account, folder)
        }
        folderProviderClient.updateFolderCurrentlyRefreshing(data.sourceFolderId, false)
        return OperationResult.SUCCESS()
    }

    override fun onError(result: OperationResult) {
        folderProviderClient.updateFolderCurrentlyRefreshing(data.sourceFolderId, false)
    }
}
