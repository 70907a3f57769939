/*
 * Runs a deletion in phases. preQueueStep hides the rows, onExecute resolves the mail ids to
 * server uids and sends one delete command, and onError answers a FAILED result by clearing the
 * hidden flag and publishing an error for the mail list. Whether the command moves mails to the
 * trash is decided at execution time from the operation data and the folder table.
 */
package com.meltarix.portal.queue.delete

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.ads.inboxad.InboxAdDeleter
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
 * Deletes mails: they are hidden at once, then moved to the trash on the server, or deleted for
 * good when they already are in the trash or the trash is to be skipped. On success the local rows
 * go (or move to the local trash); a final failure shows them again.
 */
class DeleteMailsOperation(
    data: DeleteMailsOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val folderProviderClient: FolderProviderClient,
    private val mailProviderClient: MailProviderClient,
    private val commandsProvider: CommandsProvider,
    @Suppress("unused") private val inboxAdDeleter: InboxAdDeleter,
    private val preferences: Preferences,
    @Suppress("unused") private val virtualFolderCountHelper: VirtualFolderCountHelper
) : Operation<DeleteMailsOperationData>(data) {

    override val type: OperationType
        get() = MailOperations.DELETE

    override fun preQueueStep() {
        // Flag 1 hides the rows; in this class only onError sets it back to 0.
        mailProviderClient.setMessageHidden(data.mailIds.toLongArray(), 1)
    }

    @Throws(CommandException::class)
    override fun onExecute(): OperationResult {
        val account = preferences.getAccount(data.accountId)
            ?: return OperationResult.FAILED("Account ${data.accountId} is gone")
        // Mails already gone from the database are dropped, so only uids that still exist reach
        // the server.
        val uids = data.mailIds.mapNotNull { mailProviderClient.getMail(it)?.uid }
        if (uids.isEmpty()) {
            // No server uid is left to delete, so the local rows are removed and the operation
            // succeeds without a command.
            mailProviderClient.deleteMails(data.mailIds.toTypedArray())
            return OperationResult.SUCCESS()
        }
        val moveToTrash = isMoveToTrash()
        return try {
            commandsProvider.getDeleteMessagesCommand(account, uids, moveToTrash).doCommand()
            // Rows are removed locally only after a deletion for good; after a move to the trash
            // this method leaves them as they are.
            if (!moveToTrash) {
                mailProviderClient.deleteMails(data.mailIds.toTypedArray())
            }
            OperationResult.SUCCESS()
        } catch (exception: CommandException) {
            // Only CommandException becomes a result here, and the helper chooses between FAILED
            // and RETRY.
            OperationHelper.resultOf("Could not delete mails", exception)
        }
    }

    /**
     * Mails go to the trash unless the trash is skipped, there is no trash folder, or they already
     * lie in it.
     */
    private fun isMoveToTrash(): Boolean =
        !data.skipTrashFolder && data.destinationFolderId > 0 && data.destinationFolderId != data.sourceFolderId &&
            folderProviderClient.getMailFolder(data.destinationFolderId) != null

    override fun onError(result: OperationResult) {
        Timber.w(result.exception, "Delete operation failed")
        // A RETRY result is only logged and the mails stay hidden. The message counts all
        // requested ids, found or not.
        if (result is OperationResult.FAILED) {
            mailProviderClient.setMessageHidden(data.mailIds.toLongArray(), 0)
            messageDispatcher.publishTemplatedError(
                data.accountId,
                AppMessageLocation.MAIL_LIST,
                ErrorAppMessageTemplate(
                    data.mailIds.size,
                    R.plurals.operation_queue_subject_mail,
                    R.plurals.operation_queue_operation_delete,
                    R.string.operation_queue_server_error,
                    R.string.operation_queue_user_action_retry_later
                )
            )
        }
    }
}
