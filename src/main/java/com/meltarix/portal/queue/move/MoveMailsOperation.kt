/*
 * Works on the same mail ids in three steps. preQueueStep moves the local rows to the destination,
 * and onExecute checks the account and the destination and sends one move command by uid. onError
 * answers a FAILED result by moving the rows back to the source folder and publishing an error for
 * the mail list.
 */
package com.meltarix.portal.queue.move

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderCountHelper
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.event.stream.AppMessageLocation
import com.meltarix.portal.event.stream.ErrorAppMessageTemplate
import com.meltarix.portal.queue.MailOperations
import com.meltarix.portal.queue.OperationHelper

import de.web.mobile.android.mail.R

import timber.log.Timber

/**
 * Moves mails to another folder: at once in the local database, then on the server. A final
 * failure moves them back.
 */
class MoveMailsOperation(
    data: MoveMailsOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val commandsProvider: CommandsProvider,
    private val mailProviderClient: MailProviderClient,
    private val folderProviderClient: FolderProviderClient,
    private val preferences: Preferences,
    @Suppress("unused") private val virtualFolderCountHelper: VirtualFolderCountHelper
) : Operation<MoveMailsOperationData>(data) {

    override val type: OperationType
        get() = MailOperations.MOVE

    override fun preQueueStep() {
        moveLocally(data.destinationFolderId)
    }

    @Throws(CommandException::class)
    override fun onExecute(): OperationResult {
        val account = preferences.getAccount(data.accountId)
            ?: return OperationResult.FAILED("Account ${data.accountId} is gone")
        // The destination is checked at execution time. A missing one gives FAILED, the result
        // that onError answers by moving the mails back.
        if (folderProviderClient.getMailFolder(data.destinationFolderId) == null) {
            return OperationResult.FAILED("Destination folder ${data.destinationFolderId} is gone")
        }
        val uids = uids()
        // No mail is left in the database, so there is nothing to move on the server and the
        // operation succeeds without a command.
        if (uids.isEmpty()) {
            return OperationResult.SUCCESS()
        }
        return try {
            // The server command takes the account uuid and the uids, not the local row ids.
            commandsProvider.getMoveMessagesCommand(account.uuid, data.destinationFolderId, uids).doCommand()
            // again, over what an operation queued before it did locally (a deletion moves its mails to the trash)
            moveLocally(data.destinationFolderId)
            OperationResult.SUCCESS()
        } catch (exception: CommandException) {
            OperationHelper.resultOf("Could not move mails", exception)
        }
    }

    override fun onError(result: OperationResult) {
        Timber.w(result.exception, "Move operation failed")
        // RETRY results are only logged, so locally the mails stay in the destination.
        if (result is OperationResult.FAILED) {
            moveLocally(data.sourceFolderId)
            messageDispatcher.publishTemplatedError(
                data.accountId,
                AppMessageLocation.MAIL_LIST,
                ErrorAppMessageTemplate(
                    data.mailIds.size,
                    R.plurals.operation_queue_subject_mail,
                    R.plurals.operation_queue_operation_move,
                    R.string.operation_queue_server_error,
                    R.string.operation_queue_user_action_retry_later
                )
            )
        }
    }

    /**
     * Reads each mail row anew on every call and drops ids whose rows are gone, so each step sees
     * the current rows.
     */
    private fun uids(): List<String> = data.mailIds.mapNotNull { mailProviderClient.getMail(it)?.uid }

    /**
     * Does nothing when no mail is left. Example: rows 3 and 8 with uids a and b move to folder 20
     * before queueing, and back to source folder 4 after a final failure.
     */
    private fun moveLocally(folderId: Long) {
        val uids = uids()
        if (uids.isNotEmpty()) {
            mailProviderClient.moveMessages(data.accountId, uids.toTypedArray(), folderId)
        }
    }
}
