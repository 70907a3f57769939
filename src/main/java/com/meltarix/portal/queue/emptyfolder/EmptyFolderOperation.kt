/*
 * Empties an account's spam or trash folder through a REST command and hides the folder's mails
 * locally while the operation is pending. preQueueStep sets the hidden flag on every mail the
 * folder query returns. onExecute then asks the server to delete all mails of that folder type. It
 * fails outright for any other type and, on a queue error that is not permanent, returns a retry
 * result. On a FAILED result, onError queries the folder again, clears the hidden flag and
 * publishes an error to the mail list.
 */
package com.meltarix.portal.queue.emptyfolder

import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.commands.QueueException
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.event.stream.AppMessageLocation
import com.meltarix.portal.event.stream.ErrorAppMessageTemplate
import com.meltarix.portal.queue.MailOperations
import com.meltarix.portal.queue.OperationHelper

import de.web.mobile.android.mail.R

import timber.log.Timber

class EmptyFolderOperation(
    data: EmptyFolderOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val commandsProvider: CommandsProvider,
    private val mailProviderClient: MailProviderClient
) : Operation<EmptyFolderOperationData>(data) {

    override fun preQueueStep() {
        // The arguments match the query in onError, so hiding and unhiding select mails the same
        // way.
        val mailList: MutableList<Mail> = mailProviderClient.getMails(data.sourceFolderId, false, true)
        val mailIds: MutableList<Long> = ArrayList()

        for (mail in mailList) {
            mailIds.add(mail.id)
        }

        // Flag 1 on all collected ids makes the folder look empty before execution. An empty
        // folder gives an empty array; onError passes 0 to undo this.
        mailProviderClient.setMessageHidden(mailIds.toLongArray(), 1)
    }

    /**
     * Only QueueException is caught below, so any other exception from the command leaves this
     * method.
     */
    @Throws(CommandException::class)
    override fun onExecute(): OperationResult {
        return try {
            // only folder types 5 and 3 may be emptied
            if (data.folderType == FolderTypes.FOLDER_TYPE_SPAM || data.folderType == FolderTypes.FOLDER_TYPE_TRASH) {
                // The delete is addressed by account and folder type, not by source folder id.
                commandsProvider.getDeleteAllMailsInFolderRestCommand(data.accountId, data.folderType).doCommand()
                OperationResult.SUCCESS()
            } else {
                // A wrong folder type fails with no exception attached. onError still unhides the
                // mails and then reports a network error through its else branch.
                OperationResult.FAILED("Could delete mails because of wrong folder type")
            }
        } catch (queueException: QueueException) {
            // A permanent failure ends the operation, and any other queue error is retried.
            if (queueException.isPermanentFailure) {
                OperationResult.FAILED("Could delete mails", queueException)
            } else {
                // This is a RETRY and not a FAILED result, so onError does not unhide anything for
                // it. The third argument comes from OperationHelper.shouldScheduleForInternet for
                // this exception.
                OperationResult.RETRY(
                    "Could delete mails currently will retry", queueException,
                    OperationHelper.shouldScheduleForInternet(queueException)
                )
            }
        }
    }

    override fun onError(operationResult: OperationResult) {
        // Logs at info level for every result it receives, whatever its kind.
        Timber.i(operationResult.exception, "Operation failed")
        if (operationResult is OperationResult.FAILED) {
            // Queries the folder again instead of keeping the list from preQueueStep, so any mail
            // the query now returns gets unhidden.
            val mailList = mailProviderClient.getMails(data.sourceFolderId, false, true)
            val mailIds: MutableList<Long> = ArrayList()

            for (mail in mailList) {
                mailIds.add(mail.id)
            }

            // Flag 0 clears the hide set in preQueueStep, so the mails show again after the
            // failure.
            mailProviderClient.setMessageHidden(mailIds.toLongArray(), 0)

            // A QueueException here can only be a permanent failure and is shown as a server
            // error. The wrong-type failure has no exception and lands in else.
            when (operationResult.exception) {
                is QueueException -> {
                    messageDispatcher.publishTemplatedError(
                        data.accountId,
                        AppMessageLocation.MAIL_LIST,
                        ErrorAppMessageTemplate(
                            1,
                            R.plurals.operation_queue_subject_folder,
                            R.plurals.operation_queue_operation_empty,
                            R.string.operation_queue_server_error, R.string.operation_queue_user_action_retry_later
                        )
                    )
                }
                else -> {
                    messageDispatcher.publishTemplatedError(
                        data.accountId,
                        AppMessageLocation.MAIL_LIST,
                        ErrorAppMessageTemplate(
                            1,
                            R.plurals.operation_queue_subject_folder,
                            R.plurals.operation_queue_operation_empty,
                            R.string.operation_queue_network_error, R.string.operation_queue_user_action_retry_later
                        )
                    )
                }
            }
        }
    }

    /**
     * Identifies this operation to the queue as folder emptying.
     */
    override val type: OperationType
        get() = MailOperations.EMPTY_FOLDER
}
