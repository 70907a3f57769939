/*
 * Queue operation for one flag on a group of mails of one folder. preQueueStep writes the new
 * value into the local mail rows through applyFlag, onExecute sends the same value for the mails'
 * server uids in one set-flag command, and onError, only for a FAILED result, applies the opposite
 * value and publishes an error message for the mail list. Because onExecute reads the mails again,
 * mails deleted locally in the meantime drop out of the server call.
 */
package com.meltarix.portal.queue.setflag

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import com.meltarix.portal.core.Flag
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderCountHelper
import com.meltarix.portal.database.orm.Mail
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
 * Sets or clears a flag (read, starred, answered, forwarded) on mails: at once in the local
 * database, then on the server. A final failure puts the local flags back.
 */
class SetFlagOperation(
    data: SetFlagOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val mailProviderClient: MailProviderClient,
    private val folderProviderClient: FolderProviderClient,
    private val commandsProvider: CommandsProvider,
    private val preferences: Preferences,
    @Suppress("unused") private val virtualFolderCountHelper: VirtualFolderCountHelper
) : Operation<SetFlagOperationData>(data) {

    override val type: OperationType
        get() = MailOperations.SET_FLAG

    override fun preQueueStep() {
        applyFlag(data.value)
    }

    @Throws(CommandException::class)
    override fun onExecute(): OperationResult {
        val account = preferences.getAccount(data.accountId)
            ?: return OperationResult.FAILED("Account ${data.accountId} is gone")
        // Mails without a server uid exist only here (e.g. unsent drafts); nothing to tell the server.
        val uids = data.mailIds.mapNotNull { mailProviderClient.getMail(it)?.uid }.toTypedArray()
        // With no uids left, no command is built and the operation reports SUCCESS.
        if (uids.isEmpty()) {
            return OperationResult.SUCCESS()
        }
        return try {
            // A CommandException becomes whatever result OperationHelper.resultOf picks; only a
            // FAILED one leads to the rollback in onError.
            commandsProvider.getSetFlagCommand(account, data.value, data.flag, uids).doCommand()
            OperationResult.SUCCESS()
        } catch (exception: CommandException) {
            OperationHelper.resultOf("Could not set flag ${data.flag}", exception)
        }
    }

    override fun onError(result: OperationResult) {
        Timber.w(result.exception, "Set flag operation failed")
        // Other result kinds are only logged here, so the local flags keep the new value.
        if (result is OperationResult.FAILED) {
            applyFlag(!data.value)
            messageDispatcher.publishTemplatedError(
                data.accountId,
                AppMessageLocation.MAIL_LIST,
                ErrorAppMessageTemplate(
                    data.mailIds.size,
                    R.plurals.operation_queue_subject_mail,
                    R.plurals.operation_queue_operation_flag,
                    R.string.operation_queue_server_error,
                    R.string.operation_queue_user_action_retry_later
                )
            )
        }
    }

    /**
     * Also keeps the folder's unread count in step when the read state of a mail changes.
     */
    private fun applyFlag(value: Boolean) {
        // Counts only mails whose read state really changes, so marking already read mails as read
        // leaves the count alone. Example: three mails, two of them unread, value true: the delta
        // is -2 and an unread count of 5 becomes 3, while a count of 1 is held at 0 by maxOf
        // instead of going to -1. Mails gone from the database are skipped.
        var unreadDelta = 0L
        for (mailId in data.mailIds) {
            val mail = mailProviderClient.getMail(mailId) ?: continue
            if (data.flag == Flag.SEEN && mail.isUnread == value) {
                unreadDelta += if (value) -1 else 1
            }
            updateFlags(mail, value)
        }
        if (unreadDelta != 0L) {
            // The folder is looked up by the operation's source folder id; when it is gone, only
            // the mail rows change.
            folderProviderClient.getMailFolder(data.sourceFolderId)?.let {
                folderProviderClient.updateFolderUnreadCount(it.id, maxOf(0L, it.unreadCount + unreadDelta))
            }
        }
    }

    private fun updateFlags(mail: Mail, value: Boolean) {
        // Rewrites every flag of the row: only the one named by data.flag takes the new value, and
        // the rest are copied from the mail as read. SEEN is stored inverted as an unread state,
        // so value true writes isUnread false. A null or 0 isHidden is passed as false.
        mailProviderClient.updateMailFlags(
            mail.id,
            if (data.flag == Flag.FLAGGED) value else mail.isStarred,
            if (data.flag == Flag.FORWARDED) value else mail.isForwarded,
            if (data.flag == Flag.ANSWERED) value else mail.isAnswered,
            if (data.flag == Flag.SEEN) !value else mail.isUnread,
            mail.isHidden != null && mail.isHidden != 0,
            mail.folderId,
            mail.isShoppingMail,
            mail.isNewsletter,
            mail.isEnergyMail,
            mail.isConversationMail,
            mail.isSocialMediaMail,
            mail.isDatingMail
        )
    }
}
