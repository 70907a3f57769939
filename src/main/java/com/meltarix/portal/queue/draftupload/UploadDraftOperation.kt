/*
 * Uploads one draft mail through a command and tells the user when it fails. onExecute looks up
 * the account in preferences and runs the upload command for the data's mail id. A
 * CommandException becomes a FAILED result that carries the exception, while a missing account
 * fails with no exception. When onError gets a FAILED result, it logs it and sends an error to the
 * mail list, with the reason and suggested action chosen by the exception type. Nothing is
 * prepared before queueing.
 */
package com.meltarix.portal.queue.draftupload

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.core.exception.MessagingException
import com.meltarix.portal.core.restmail.QuotaExceededException
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.event.stream.AppMessageLocation
import com.meltarix.portal.event.stream.ErrorAppMessageTemplate
import com.meltarix.portal.queue.MailOperations

import de.web.mobile.android.mail.R

import timber.log.Timber

class UploadDraftOperation(
    data: UploadDraftOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val commandProvider: CommandsProvider,
    private val preferences: Preferences
) : Operation<UploadDraftOperationData>(data) {

    override fun preQueueStep() {
        // currently no additional handling happens
    }

    override fun onExecute(): OperationResult {
        // When the lookup returns null, the upload is never tried and control falls through to the
        // failed result at the end.
        val account: Account? = preferences.getAccount(data.accountId)
        if (account != null) {
            return try {
                commandProvider.getUploadDraftCommand(account, data.mailId).doCommand()
                OperationResult.SUCCESS()
            } catch (exception: CommandException) {
                // The caught exception is attached to this result, so onError logs it and picks
                // the message by its type.
                OperationResult.FAILED("Draft upload failed", exception)
            }
        }
        // Reached only when the account is missing. No exception is attached, so onError takes the
        // else branch and shows a network error.
        return OperationResult.FAILED("Account is null")
    }

    override fun onError(operationResult: OperationResult) {
        // Logs at warning level for any result it receives, with a null exception in the
        // no-account case.
        Timber.w(operationResult.exception, "Operation failed")
        // Only FAILED results send a message to the user; any other result is only logged.
        if (operationResult is OperationResult.FAILED) {
            // Branches are checked in order, so the first matching type wins. A null exception
            // matches neither type and falls to else.
            when (operationResult.exception) {
                is QuotaExceededException -> {
                    // Quota failure: the user is told to reduce the attachment size.
                    messageDispatcher.publishTemplatedError(
                        data.accountId,
                        AppMessageLocation.MAIL_LIST,
                        ErrorAppMessageTemplate(
                            1,
                            R.plurals.operation_queue_subject_draft,
                            R.plurals.operation_queue_operation_upload,
                            R.string.operation_queue_quota_error, R.string.operation_queue_user_action_reduce_attachment_size
                        )
                    )
                }
                is MessagingException -> {
                    // Server-side messaging failure: the user is told to retry later.
                    messageDispatcher.publishTemplatedError(
                        data.accountId,
                        AppMessageLocation.MAIL_LIST,
                        ErrorAppMessageTemplate(
                            1,
                            R.plurals.operation_queue_subject_draft,
                            R.plurals.operation_queue_operation_upload,
                            R.string.operation_queue_server_error, R.string.operation_queue_user_action_retry_later
                        )
                    )
                }
                else -> {
                    // Any other exception, or none at all, is shown as a network error with a
                    // retry-later hint.
                    messageDispatcher.publishTemplatedError(
                        data.accountId,
                        AppMessageLocation.MAIL_LIST,
                        ErrorAppMessageTemplate(
                            1,
                            R.plurals.operation_queue_subject_draft,
                            R.plurals.operation_queue_operation_upload,
                            R.string.operation_queue_network_error, R.string.operation_queue_user_action_retry_later
                        )
                    )
                }
            }
        }
    }

    /**
     * Identifies this operation to the queue as a draft upload.
     */
    override val type: OperationType
        get() = MailOperations.UPLOAD_DRAFT
}
