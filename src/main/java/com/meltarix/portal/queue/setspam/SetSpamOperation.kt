/*
 * Queue operation that changes the spam state of the mails of one folder. preQueueStep moves the
 * local rows to destinationFolderId, onExecute tells the server, and onError, only for a FAILED
 * result, moves them back to sourceFolderId and publishes an error for the mail list. The mails
 * are addressed by their server uids throughout, so the local move and the server call act on the
 * same set.
 */
package com.meltarix.portal.queue.setspam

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
 * Marks mails as spam (the server moves them into the spam folder) or as no spam (they are moved
 * back to the destination folder, e.g. the inbox). Locally the mails move at once; a final failure
 * moves them back.
 */
class SetSpamOperation(
    data: SetSpamOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val folderProviderClient: FolderProviderClient,
    private val mailProviderClient: MailProviderClient,
    private val preferences: Preferences,
    private val commandsProvider: CommandsProvider,
    @Suppress("unused") private val virtualFolderCountHelper: VirtualFolderCountHelper
) : Operation<SetSpamOperationData>(data) {

    override val type: OperationType
        get() = MailOperations.SET_SPAM

    override fun preQueueStep() {
        moveLocally(data.destinationFolderId)
    }

    @Throws(CommandException::class)
    override fun onExecute(): OperationResult {
        val account = preferences.getAccount(data.accountId)
            ?: return OperationResult.FAILED("Account ${data.accountId} is gone")
        // An empty uid array means no mail had a server uid; nothing is sent and the operation
        // reports SUCCESS.
        if (data.mailUids.isEmpty()) {
            return OperationResult.SUCCESS()
        }
        return try {
            // The mark-as-spam command is given no folder at all. For no spam, the mails are moved
            // to destinationFolderId by folder id and the account's uuid.
            if (data.isSpam) {
                commandsProvider.getMarkAsSpamCommand(account, data.mailUids.toList()).doCommand()
            } else {
                commandsProvider.getMoveMessagesCommand(account.uuid, data.destinationFolderId, data.mailUids.toList()).doCommand()
            }
            OperationResult.SUCCESS()
        } catch (exception: CommandException) {
            OperationHelper.resultOf("Could not set spam state", exception)
        }
    }

    override fun onError(result: OperationResult) {
        Timber.w(result.exception, "Spam operation failed")
        // Only FAILED reverses the move; for other result kinds the failure is logged and the
        // mails stay in the destination.
        if (result is OperationResult.FAILED) {
            moveLocally(data.sourceFolderId)
            messageDispatcher.publishTemplatedError(
                data.accountId,
                AppMessageLocation.MAIL_LIST,
                ErrorAppMessageTemplate(
                    data.mailUids.size,
                    R.plurals.operation_queue_subject_mail,
                    R.plurals.operation_queue_operation_spam,
                    R.string.operation_queue_server_error,
                    R.string.operation_queue_user_action_retry_later
                )
            )
        }
    }

    private fun moveLocally(folderId: Long) {
        // Skips the move when there are no uids or the target folder row no longer exists, so
        // mails are never moved into a folder that is gone.
        if (data.mailUids.isNotEmpty() && folderProviderClient.getMailFolder(folderId) != null) {
            mailProviderClient.moveMessages(data.accountId, data.mailUids, folderId)
        }
    }
}
