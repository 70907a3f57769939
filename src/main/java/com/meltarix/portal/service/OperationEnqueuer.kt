/*
 * Maps one command id plus its intent extras to queue operations. enqueueOperation dispatches by
 * id, and the enqueue helpers read the extras, look up mails, folders and accounts in the local
 * stores, and hand each data object to the factory and the result to the queue through add. Mail
 * commands go through mailsByFolder, so ids without a local mail are dropped and one operation is
 * built per account and folder pair. Every call first leaves a crash breadcrumb with the command
 * id, and an unknown id only leaves a second one.
 */
package com.meltarix.portal.service

import android.content.Intent

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationQueue
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.core.Flag
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.helper.ConversionHelper
import com.meltarix.portal.queue.MailOperationFactory
import com.meltarix.portal.queue.delete.DeleteMailsOperationData
import com.meltarix.portal.queue.draftupload.UploadDraftOperationData
import com.meltarix.portal.queue.emptyfolder.EmptyFolderOperationData
import com.meltarix.portal.queue.listfolders.ListFoldersOperationData
import com.meltarix.portal.queue.move.MoveMailsOperationData
import com.meltarix.portal.queue.refreshfolder.RefreshFolderOperationData
import com.meltarix.portal.queue.setflag.SetFlagOperationData
import com.meltarix.portal.queue.setspam.SetSpamOperationData
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb

import javax.inject.Inject

/**
 * Turns the command intents of [PersistentCommandEnqueuer] into operations of the mail operation
 * queue. The queue stores them, so they survive a restart and reach the server once it can be
 * reached. Commands on several mails become one operation per account and folder.
 */
class OperationEnqueuer @Inject constructor(
    private val mailProviderClient: MailProviderClient,
    private val preferences: Preferences,
    private val conversionHelper: ConversionHelper,
    private val folderProviderClient: FolderProviderClient,
    private val factory: MailOperationFactory,
    private val queue: OperationQueue,
    private val crashManager: CrashManager
) {

    fun enqueueOperation(intent: Intent, commandId: Int) {
        crashManager.addBreadcrumb(
            GenericBreadcrumb(message = "Enqueue command $commandId", category = "operation_queue")
        )
        when (commandId) {
            // The extra holds the new unread state, while SEEN means read, so the value is
            // inverted: new unread true queues SEEN false. A missing extra counts as unread false,
            // which marks the mails as read.
            PersistentCommandEnqueuer.SET_UNREAD -> enqueueFlag(intent, Flag.SEEN,
                !intent.getBooleanExtra(PersistentCommandEnqueuer.NEW_UNREAD_STATE, false))
            // A missing NEW_STAR_STATE reads as false and so clears the star.
            PersistentCommandEnqueuer.TOGGLE_STAR -> enqueueFlag(intent, Flag.FLAGGED,
                intent.getBooleanExtra(PersistentCommandEnqueuer.NEW_STAR_STATE, false))
            // These two commands always set the flag; this path has no way to clear it.
            PersistentCommandEnqueuer.SET_ANSWERED -> enqueueFlag(intent, Flag.ANSWERED, true)
            PersistentCommandEnqueuer.SET_FORWARDED -> enqueueFlag(intent, Flag.FORWARDED, true)
            PersistentCommandEnqueuer.DELETE_MESSAGE -> enqueueDelete(intent)
            PersistentCommandEnqueuer.MOVE_MESSAGES -> enqueueMove(intent)
            PersistentCommandEnqueuer.SET_SPAM -> enqueueSpam(intent)
            PersistentCommandEnqueuer.LIST_FOLDERS -> {
                // The account id is passed on without checking that the account exists, unlike in
                // enqueueRefresh.
                val accountId = intent.getLongExtra(PersistentCommandEnqueuer.ACCOUNT_ID, -1L)
                add(factory.createListFolderOperation(ListFoldersOperationData(-1L, accountId)))
            }
            PersistentCommandEnqueuer.PUSH_REFRESH, PersistentCommandEnqueuer.REFRESH_FOLDER -> enqueueRefresh(intent)
            PersistentCommandEnqueuer.EMPTY_FOLDER -> enqueueEmptyFolder(intent)
            PersistentCommandEnqueuer.SAVE_DRAFTS -> enqueueDraftUpload(intent)
            // Both only need the queue to run what it holds (operations on hidden mails included).
            PersistentCommandEnqueuer.PROCESS_PENDING_COMMANDS,
            PersistentCommandEnqueuer.DELETE_PENDING_HIDDEN -> queue.triggerQueueWork()
            else -> crashManager.addBreadcrumb(
                GenericBreadcrumb(message = "Unknown command $commandId", category = "operation_queue")
            )
        }
    }

    private fun add(operation: Operation<*>) {
        queue.addToQueue(operation, true)
    }

    /**
     * The mails of MESSAGES_IDS (or the one of MESSAGE_ID), grouped by account and folder.
     */
    private fun mailsByFolder(intent: Intent): Map<Pair<Long, Long>, List<Mail>> {
        // Falls back to the single MESSAGE_ID only when the array extra is absent; that extra's
        // default of -1, like any id up to 0, is dropped by the filter below.
        val ids = intent.getLongArrayExtra(PersistentCommandEnqueuer.MESSAGES_IDS)
            ?: longArrayOf(intent.getLongExtra(PersistentCommandEnqueuer.MESSAGE_ID, -1L))
        // Example: for ids 4, 7 and 9, where 4 and 7 lie in folder 10 of account 1 and 9 lies in
        // folder 20 of account 2, the keys are (1, 10) and (2, 20), so the callers queue two
        // operations. An empty result queues nothing.
        return ids.filter { it > 0 }
            .mapNotNull { mailProviderClient.getMail(it) }
            .groupBy { Pair(it.accountId, it.folderId) }
    }

    private fun enqueueFlag(intent: Intent, flag: Flag, value: Boolean) {
        // key.first is the account id and key.second is the folder id, which becomes the
        // operation's source folder.
        mailsByFolder(intent).forEach { (key, mails) ->
            add(factory.createSetFlagOperation(SetFlagOperationData(key.second, key.first, mails.map { it.id }, flag, value)))
        }
    }

    private fun enqueueDelete(intent: Intent) {
        val skipTrash = intent.getBooleanExtra(PersistentCommandEnqueuer.SKIP_MOVE_TO_TRASH, false)
        mailsByFolder(intent).forEach { (key, mails) ->
            val trashFolderId = folderProviderClient.getFolderId(FolderTypes.FOLDER_TYPE_TRASH, key.first).toLong()
            // The trash folder is looked up per group, since the groups can belong to different
            // accounts.
            add(factory.createDeleteMailOperation(
                DeleteMailsOperationData(key.second, trashFolderId, key.first, mails.map { it.id }, skipTrash)))
        }
    }

    private fun enqueueMove(intent: Intent) {
        val targetFolderId = intent.getLongExtra(PersistentCommandEnqueuer.TARGET_FOLDER_ID, -1L)
        // Example: a move to folder 10 of mails that already lie in folder 10 queues nothing,
        // unless one of them has isHidden equal to 1. Groups from other folders are always queued.
        mailsByFolder(intent).forEach { (key, mails) ->
            // a hidden mail still in the target folder waits for its deletion: the undo moves it back after it
            if (key.second != targetFolderId || mails.any { it.isHidden == 1 }) {
                add(factory.createMoveMailsOperation(
                    MoveMailsOperationData(key.second, targetFolderId, key.first, mails.map { it.id })))
            }
        }
    }

    /**
     * Spam goes to the spam folder; "no spam" goes back to the inbox.
     */
    private fun enqueueSpam(intent: Intent) {
        // A missing IS_SPAM extra counts as spam.
        val isSpam = intent.getBooleanExtra(PersistentCommandEnqueuer.IS_SPAM, true)
        mailsByFolder(intent).forEach { (key, mails) ->
            val folderType = if (isSpam) FolderTypes.FOLDER_TYPE_SPAM else FolderTypes.FOLDER_TYPE_INBOX
            // Looked up per group, because each account has its own spam folder and inbox.
            val destination = folderProviderClient.getFolderId(folderType, key.first).toLong()
            // Mails without a server uid are left out. The array can end up empty, and then the
            // operation neither moves anything nor calls the server.
            val uids = mails.mapNotNull { it.uid }.toTypedArray()
            add(factory.createSetSpamOperation(SetSpamOperationData(key.second, destination, key.first, uids, isSpam)))
        }
    }

    private fun enqueueRefresh(intent: Intent) {
        val accountId = intent.getLongExtra(PersistentCommandEnqueuer.ACCOUNT_ID, -1L)
        val folderName = intent.getStringExtra(PersistentCommandEnqueuer.FOLDER_NAME)
        // FOLDER_NAME wins over FOLDER_ID when both are present.
        val folderId = if (folderName != null) {
            conversionHelper.getFolderId(accountId, folderName)
        } else {
            intent.getLongExtra(PersistentCommandEnqueuer.FOLDER_ID, -1L)
        }
        // Nothing is queued for a missing or non-positive folder id or for an unknown account.
        if (folderId > 0 && preferences.getAccount(accountId) != null) {
            add(factory.createRefreshFolderOperation(RefreshFolderOperationData(folderId, accountId)))
        }
    }

    private fun enqueueEmptyFolder(intent: Intent) {
        val folder = folderProviderClient.getMailFolder(intent.getLongExtra(PersistentCommandEnqueuer.FOLDER_ID, -1L)) ?: return
        // FOLDER_TYPE in the intent overrides the type stored with the folder, and the stored type
        // is used without it. A folder id that finds no row queues nothing.
        val folderType = intent.getIntExtra(PersistentCommandEnqueuer.FOLDER_TYPE, folder.type)
        add(factory.createEmptyFolderOperation(EmptyFolderOperationData(folder.accountId, folderType, folder.id)))
    }

    private fun enqueueDraftUpload(intent: Intent) {
        // The account is found by its ACCOUNT_UID string, not by a numeric id. A missing account
        // or mail queues nothing, and the draft's own folder becomes the source folder.
        val account = preferences.getAccount(intent.getStringExtra(PersistentCommandEnqueuer.ACCOUNT_UID)) ?: return
        val mail = mailProviderClient.getMail(intent.getLongExtra(PersistentCommandEnqueuer.MESSAGE_ID, -1L)) ?: return
        add(factory.createUploadDraftOperation(UploadDraftOperationData(mail.folderId, account.id, mail.id)))
    }
}
