/*
 * Fetches an account's folder tree over REST as a conditional request and turns the answer into an
 * OperationResult for the operation queue. onExecute does the network work and maps
 * RequestException and CommandException to FAILED or RETRY. handleOperationResult then picks the
 * outcome from the success flag, the ETag and the status code. On a fresh list,
 * handleFolderListResponse stores special folder names, flattens the tree, hands it with virtual
 * folder counts to RestUiController, and only then saves the new ETag. A 304 reply counts as
 * success and only notifies observers of the folder URI.
 */
package com.meltarix.portal.queue.listfolders

import android.content.Context
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.adapter.RestUiController
import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationResult.FAILED
import com.meltarix.portal.android.mail.operationqueue.OperationResult.RETRY
import com.meltarix.portal.android.mail.operationqueue.OperationResult.SUCCESS
import com.meltarix.portal.android.mail.operationqueue.OperationType
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderCountHelper
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderCounts
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.network.MailCommunicator
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.network.responses.RestFolderListResponse
import com.meltarix.portal.network.responses.RestFolderResponse
import com.meltarix.portal.queue.MailOperations
import com.meltarix.portal.queue.OperationHelper
import com.meltarix.portal.util.DefaultHashMap
import de.web.mobile.android.mail.R
import retrofit2.Response
import timber.log.Timber
import java.io.IOException

/**
 * restUiController has a default instance, so callers may pass only the other collaborators.
 */
class ListFoldersOperation(
    data: ListFoldersOperationData,
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val folderProviderClient: FolderProviderClient,
    private val preferences: Preferences,
    private val context: Context,
    private val specialFolderDetector: SpecialFolderDetector,
    private val commandProvider: CommandsProvider,
    private val virtualFolderCountHelper: VirtualFolderCountHelper,
    private val restUiController: RestUiController = RestUiController(),
) : Operation<ListFoldersOperationData>(
    data
) {
    override val type: OperationType
        get() = MailOperations.LIST_FOLDERS

    override fun onExecute(): OperationResult {
        val account: Account? = preferences.getAccount(data.accountId)
        // With no account, the operation fails before any network call.
        if (account == null) return FAILED("Account is null")
        var isSuccess: Boolean
        var responseCode: Int
        var responseFolderETag = ""
        var restFolderList: RestFolderListResponse? = null
        // Constructed with VirtualFolderCounts(0, 0) as its default value; it stays empty unless
        // the request succeeds.
        val virtualFolderCounts: MutableMap<String, VirtualFolderCounts> = DefaultHashMap(VirtualFolderCounts(0, 0))

        try {
            val mailCommunicator: MailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.uuid)
            // loadEtag returns null when no folders are stored locally, so the request is then
            // unconditional.
            val folderList: Response<RestFolderListResponse> = mailCommunicator.getFolders(loadEtag(account))
            responseCode = folderList.code()
            if (folderList.isSuccessful) {
                isSuccess = true
                restFolderList = folderList.body()
                // A successful response without an ETag header reads as a blank ETag here, which
                // takes the failure path when the result is handled.
                responseFolderETag = folderList.headers()[HTTP_CONTENT_TAG] ?: ""
                // The spam setting command and the virtual count request run only after a
                // successful list. A CommandException here yields RETRY even though the folder
                // list already arrived.
                commandProvider.getSpamSettingCommand(account).doCommand()
                virtualFolderCounts.putAll(virtualFolderCountHelper.requestMessageCounts(account))
            } else {
                isSuccess = false
            }
        } catch (exception: RequestException) {
            // Only IOException or LoginException causes count as transient; other causes end the
            // operation for good.
            return if (isFatalRequestException(exception)) {
                FAILED("Failed: Unable to get ETAG", exception)
            } else {
                RETRY(
                    "Retry: Unable to get ETAG", exception,
                    OperationHelper.shouldScheduleForInternet(exception)
                )
            }
        } catch (exception: CommandException) {
            return RETRY(
                "Retry: Unable to get ETAG", exception,
                OperationHelper.shouldScheduleForInternet(exception)
            )
        }

        // responseCode is always set here, because every exception path above has already
        // returned.
        return handleOperationResult(
            isSuccess,
            responseFolderETag,
            restFolderList,
            virtualFolderCounts,
            account,
            responseCode
        )
    }

    private fun handleOperationResult(
        isSuccess: Boolean,
        responseEtag: String,
        folderListResponse: RestFolderListResponse?,
        virtualFolderCounts: Map<String, VirtualFolderCounts>,
        account: Account,
        responseCode: Int
    ): OperationResult {
        return when {
            // Example: a 200 reply without an ETag is not 304, so it falls through to the FAILED
            // branch.
            isSuccess && responseEtag.isNotBlank() -> {
                handleFolderListResponse(
                    folderListResponse,
                    virtualFolderCounts,
                    account,
                    responseEtag
                )
            }

            // The server reports the stored list as current, so only observers are told to reload
            // what is already saved.
            responseCode == HTTP_NOT_MODIFIED -> {
                context.contentResolver.notifyChange(MailProvider.getFolderUri(context), null)
                SUCCESS()
            }

            else -> {
                context.contentResolver.notifyChange(MailProvider.getFolderUri(context), null)
                FAILED("Could not fetch list of folders")
            }
        }
    }

    private fun handleFolderListResponse(
        folderListResponse: RestFolderListResponse?,
        virtualFolderCounts: Map<String, VirtualFolderCounts>,
        account: Account,
        responseEtag: String
    ): OperationResult {
        // A successful reply with an empty body is treated as a failure.
        return if (folderListResponse != null) {
            saveSpecialFolders(account, folderListResponse)
            val folders = createFlatFolderList(folderListResponse.folder)
            // The counts are copied into a new map with the same zero default before they are
            // passed on.
            val virtualFolderCountMap = DefaultHashMap<String, VirtualFolderCounts>(VirtualFolderCounts(0, 0))
            virtualFolderCountMap.putAll(virtualFolderCounts)
            restUiController.updateFoldersStructure(account, folders, virtualFolderCountMap)
            // The ETag is stored after the structure update, so an exception there leaves the old
            // ETag and the next run fetches again.
            account.foldersEtag = responseEtag
            account.save(preferences, true)
            SUCCESS()
        } else {
            FAILED("Got response, but no content")
        }
    }

    override fun onError(operationResult: OperationResult) {
        Timber.w(operationResult.exception, "Operation failed")
    }

    private fun loadEtag(account: Account): String? {
        // Example: 0 stored folders gives null even if the account holds an ETag. This keeps a 304
        // from leaving an empty local folder table.
        return when (folderProviderClient.getFolderCount(account.id)) {
            0 -> null
            else -> account.foldersEtag
        }
    }

    /**
     * Recursive pre-order walk. Example: [A{A1, A2}, B] becomes [A, A1, A2, B].
     */
    private fun createFlatFolderList(restFolderList: List<RestFolderResponse>): List<RestFolderResponse> {
        Timber.v("createFlatFolderList")
        val flatFolderList = ArrayList<RestFolderResponse>()
        // Depth-first: each folder is followed by its subfolders
        for (folder in restFolderList) {
            flatFolderList.add(folder)
            val subFolders: List<RestFolderResponse> = folder.folders.folder
            flatFolderList.addAll(createFlatFolderList(subFolders))
        }
        return flatFolderList
    }

    private fun saveSpecialFolders(account: Account, folderListResponse: RestFolderListResponse) {
        val folder = folderListResponse.folder
        // Each role not found by the detector falls back to a localized default name. Spam instead
        // gets the literal "-NONE-".
        val specialFolders = specialFolderDetector.detectSpecialFolders(folder)
        account.inboxFolderName = specialFolders["INBOX"]
            ?: context.getString(R.string.special_mailbox_name_inbox)
        account.draftsFolderName = specialFolders["DRAFTS"]
            ?: context.getString(R.string.special_mailbox_name_drafts)
        account.archiveFolderName = specialFolders["ARCHIV"]
            ?: context.getString(R.string.special_mailbox_name_archive_fmt)
        account.outboxFolderName = specialFolders["OUTBOX"]
            ?: context.getString(R.string.special_mailbox_name_outbox)
        account.sentFolderName = specialFolders["SENT"]
            ?: context.getString(R.string.special_mailbox_name_sent)
        account.spamFolderName = specialFolders["SPAM"] ?: "-NONE-"
        account.trashFolderName = specialFolders["TRASH"]
            ?: context.getString(R.string.special_mailbox_name_trash)
        // Saved immediately, so these names persist even if a later step in
        // handleFolderListResponse fails.
        account.save(preferences, true)
    }

    private fun isFatalRequestException(requestException: RequestException): Boolean {
        return when (requestException.innerException) {
            is IOException, is LoginException -> false
            else -> true
        }
    }

    /**
     * Nothing needs to happen before this operation is queued.
     */
    override fun preQueueStep() {}

    companion object {
        /**
         * Status code returned for a conditional request whose content has not changed.
         */
        private const val HTTP_NOT_MODIFIED = 304
        private const val HTTP_CONTENT_TAG = "ETag"
    }
}
