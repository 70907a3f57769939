/*
 * Prepares the server side of one file upload for one account: it resolves the parent folder,
 * validates the name, asks the server to create or overwrite the file and returns the upload URI.
 * Calls must start with initialize, which fixes the account id, media details and whether the
 * target is an external share. The account, its clients and the dated backup folder name are then
 * resolved lazily on first use and kept for the instance's life. Share uploads go through the
 * share network request with context and pin, and all others go through the account's RestFS
 * client or SmartDrive communicator. notifyResourceUpdate then either posts a share event or syncs
 * the resource.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseMetaInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateSingleFileOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.OverwriteFileOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.WinNameValidator
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest
import com.meltarix.portal.android.onlinestorage.utils.FilenameConflictResolver
import kotlin.properties.Delegates
import timber.log.Timber
import javax.inject.Inject

internal class UploadRepository @Inject constructor(
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val externalShareAlteredEventBus: ExternalShareAlteredEventBus,
    private val externalShareNetworkRequest: ExternalShareNetworkRequest,
    private val backupFolderManager: BackupFolderManager
) {
    /**
     * Set only by initialize; reading account or either client before that throws because this
     * lateinit is still uninitialised.
     */
    private lateinit var accountId: AccountId
    /**
     * Looked up on first access; if the manager returns null the SmartDriveException is thrown,
     * and because lazy keeps no failed result, the lookup runs again on the next access.
     */
    private val account: OnlineStorageAccount by lazy {
        onlineStorageAccountManager.getAccount(accountId)
            ?: throw SmartDriveException(ErrorType.UNKNOWN, "Account is removed")
    }
    private var externalShareContextWithPin: ExternalShareContextWithPin? = null
    /**
     * Derived in initialize from whether a share context was given; Delegates.notNull throws
     * IllegalStateException if it is read first.
     */
    private var isExternalResource by Delegates.notNull<Boolean>()
    /**
     * Both clients come from the lazily resolved account, so the first use of either one performs
     * the account lookup.
     */
    private val restFSClient: RestFSClient by lazy {
        account.restFsClient
    }
    private val smartDriveCommunicator: SmartDriveCommunicator by lazy {
        account.smartDriveCommunicator
    }
    private var dateTaken: Long? = null
    private var mediaId = 0L
    private var fileType = 0
    /**
     * Computed once, so a second initialize call with other dateTaken, mediaId or fileType values
     * does not change the cached folder name.
     */
    private val destinationFolderDate by lazy {
        val date = dateTaken.let {
            // Null and zero both count as no date; for example dateTaken 0 with mediaId 42 reads
            // the date for media 42 from the media store instead.
            if (it == null || it == 0L) {
                MediaStoreHelper().getDateTakenFromDb(fileType, mediaId)
            } else {
                it
            }
        }
        backupFolderManager.createFolderName(date)
    }
    private var isAutomaticTransfer by Delegates.notNull<Boolean>()

    /**
     * Must run before any other method, because the lateinit, notNull and lazy fields all read the
     * values stored here.
     */
    fun initialize(
        accountId: AccountId,
        isAutomaticTransfer: Boolean,
        externalShareContextWithPin: ExternalShareContextWithPin?,
        dateTaken: Long?,
        mediaId: Long,
        fileType: Int
    ) {
        this.accountId = accountId
        this.dateTaken = dateTaken
        this.mediaId = mediaId
        this.fileType = fileType
        this.externalShareContextWithPin = externalShareContextWithPin
        this.isExternalResource = externalShareContextWithPin != null
        this.isAutomaticTransfer = isAutomaticTransfer
    }

    /**
     * Asks the server whether the root backup folder already holds a file with this upload file's
     * cDash64 value.
     */
    fun isFileAlreadyBackedUpToTheServer(fileToUpload: UploadFile): Boolean {
        return restFSClient.isFileInDirectory(backupFolderManager.rootBackupFolderResKey, fileToUpload.cDashResult.cDash64)
    }

    /**
     * For shares, posts FILE_UPLOADED for the parent id and does nothing when that id is null;
     * otherwise syncs the parent and the upload's final resource key through the RestFS client.
     */
    fun notifyResourceUpdate(parentResourceId: String?, uploadResource: UploadResource) {
        if (isExternalResource) {
            parentResourceId?.let {
                externalShareAlteredEventBus.post(
                    ExternalShareAlteredEventBus.Event(
                        ExternalShareAlteredEventBus.EventType.FILE_UPLOADED,
                        it
                    )
                )
            }
        } else {
            restFSClient.performResourceSync(parentResourceId, uploadResource.finalResourceKey, null)
        }
    }

    /**
     * Gets a new upload URI by the same three routes as getUploadUrl, but uses the given parent id
     * as is, with no backup-folder lookup or name validation, and returns only the URI.
     */
    fun refreshUploadUri(
        resourceId: String?,
        parentResourceId: String?,
        fileToUpload: UploadFile,
        filename: String,
        fileSize: Long,
        isNewFile: Boolean,
        isChunkUpload: Boolean
    ): String? {
        return try {
            // The share route needs a non-null parent id; a null one throws NullPointerException,
            // which the catch below does not convert.
            if (isExternalResource) {
                externalShareNetworkRequest.createFilesForSharedResource(
                    parentResourceId!!,
                    externalShareContextWithPin!!.externalShareContext,
                    externalShareContextWithPin!!.pin,
                    filename,
                    fileSize,
                    if (isChunkUpload) UploadType.CHUNKED else UploadType.SIMPLE
                ).uploadUri
            } else {
                if (isNewFile) {
                    restFSClient.performCreateUploadUriForFile(
                        parentResourceId,
                        fileToUpload,
                        isChunkUpload,
                        isAutomaticTransfer
                    )
                } else {
                    restFSClient.performCreateUploadUriToOverwriteResource(
                        resourceId,
                        fileSize,
                        isChunkUpload,
                        isAutomaticTransfer
                    )
                }
            }
        } catch (ex: SmartDriveException) {
            // A server conflict response becomes a file name conflict that wraps the original
            // exception; every other SmartDriveException is rethrown unchanged.
            if (ex.type == ErrorType.NETWORK_RESPONSE_CONFLICT) {
                throw SmartDriveException(ErrorType.GENERAL_FILE_NAME_CONFLICT, ex)
            }
            throw ex
        }
    }

    /**
     * Returns an UploadResource with the upload URI. Shares always get a create request whatever
     * isNewFile says; for own storage, new files are validated and created with conflict handling,
     * and existing ones are overwritten by resource id.
     */
    fun getUploadUrl(
        resourceId: String?,
        knownParentResourceId: String?,
        filename: String,
        fileSize: Long,
        isChunkUpload: Boolean,
        isNewFile: Boolean
    ): UploadResource {
        // For automatic transfers the given parent id is ignored and the dated backup subfolder is
        // used instead; otherwise the given id must be non-null.
        val parentResourceId = getParentResourceId(isAutomaticTransfer, knownParentResourceId)

        return if (isExternalResource) {
            externalShareNetworkRequest.createFilesForSharedResource(
                parentResourceId,
                externalShareContextWithPin!!.externalShareContext,
                externalShareContextWithPin!!.pin,
                filename,
                fileSize,
                if (isChunkUpload) UploadType.CHUNKED else UploadType.SIMPLE
            )
        } else {
            if (isNewFile) {
                // A null validation result ends in the same too-long error as an unrecognised
                // result.
                val nameValidation = WinNameValidator.getFileNameValidation(filename)
                if (nameValidation != null) {
                    // Only VALID goes on to creation; INVALID_CHARACTERS maps to a name-not-valid
                    // error and any other result is reported as too long.
                    when (nameValidation) {
                        WinNameValidator.FileNameValidation.INVALID_CHARACTERS ->
                            throw SmartDriveException(
                                ErrorType.GENERAL_NAME_NOT_VALID,
                                "File name is not allowed"
                            )
                        WinNameValidator.FileNameValidation.VALID -> {
                            // Starts with overwriteShadowFile false so the conflict handling can
                            // retry once with it set before renaming.
                            performCreateFilesOperation(filename, false, isChunkUpload, parentResourceId, fileSize)
                        }
                        else ->
                            throw SmartDriveException(
                                ErrorType.GENERAL_FILENAME_TOO_LONG,
                                "File name is too long"
                            )
                    }
                } else {
                    throw SmartDriveException(
                        ErrorType.GENERAL_FILENAME_TOO_LONG,
                        "File name is too long"
                    )
                }
            } else {
                // The returned resource keeps the caller's resource id and filename and takes its
                // URI from the operation result.
                val operation: AbstractRestFSOperation<ResponseMetaInfo> =
                    OverwriteFileOperation(resourceId, fileSize, isChunkUpload, accountId, isAutomaticTransfer)
                smartDriveCommunicator.performOperation(operation)
                UploadResource(resourceId, operation.result.uploadURI, filename)
            }
        }
    }

    /**
     * Reading destinationFolderDate here triggers its one-time computation, including a media
     * store query when no date was taken.
     */
    private fun getParentResourceId(isAutomaticTransfer: Boolean, parentResourceId: String?): String {
        return if (isAutomaticTransfer) {
            backupFolderManager.getCurrentBackupSubfolder(destinationFolderDate, false)
        } else {
            parentResourceId!!
        }
    }

    /**
     * Creates the file under the parent and retries recursively on a name conflict. Example:
     * report.pdf conflicts, so it is retried with overwriteShadowFile true; if that conflicts too,
     * the resolver's name for report.pdf is tried, still with true, and each further conflict
     * renames again.
     */
    private fun performCreateFilesOperation(
        filename: String,
        overwriteShadowFile: Boolean,
        isChunkUpload: Boolean,
        parentResourceId: String,
        fileSize: Long
    ): UploadResource {
        val operation = CreateSingleFileOperation(
            parentResourceId, filename, fileSize, overwriteShadowFile,
            isChunkUpload, isAutomaticTransfer, accountId
        )
        smartDriveCommunicator.performOperation(operation)
        // Runs before the conflict check, so a 404 or failed status throws even if the operation
        // also reports a conflict.
        assertOperationSuccessful(operation)
        return if (operation.isConflicted) {
            if (!overwriteShadowFile) {
                performCreateFilesOperation(filename, true, isChunkUpload, parentResourceId, fileSize)
            } else {
                Timber.d("resolved Filename Conflict. The name is %s", filename)
                val nonConflictingFileName = FilenameConflictResolver().getNonConflictingFileName(filename)
                performCreateFilesOperation(nonConflictingFileName, true, isChunkUpload, parentResourceId, fileSize)
            }
        } else {
            // A result without a conflict must carry an upload resource; a null one is reported as
            // inconsistent data.
            operation.uploadResource
                ?: throw SmartDriveException(
                    ErrorType.GENERAL_DATA_INCONSISTENT,
                    "The operations resource is null"
                )
        }
    }

    /**
     * A 404 gets its own not-found error for the missing folder; any other failure throws an error
     * built from the multipart error pair, using its first element as the code, also quoted in the
     * message, and passing its second element along.
     */
    private fun assertOperationSuccessful(operation: CreateSingleFileOperation) {
        if (operation.statusCode == 404) {
            throw SmartDriveException(
                ErrorType.NETWORK_RESPONSE_NOT_FOUND,
                "Could not upload file because folder was not found"
            )
        } else if (operation.isFailed) {
            val multiPartErrorFields = operation.getMultipartError(
                operation.result
            )
            throw SmartDriveException.createFromMultiPartResponseWhenHeadersUnknown(
                multiPartErrorFields.first, "Multipart error with a code:" + multiPartErrorFields.first,
                multiPartErrorFields.second
            )
        }
    }

    /**
     * Uses the same cached folder date as automatic uploads and passes isSubfolderFull through,
     * whereas getParentResourceId always passes false.
     */
    fun getCurrentBackupSubfolder(isSubfolderFull: Boolean): String {
        return backupFolderManager.getCurrentBackupSubfolder(destinationFolderDate, isSubfolderFull)
    }

    /**
     * Clears only the manager's cache; destinationFolderDate stays cached in this instance.
     */
    fun cleanBackupFolderCache() {
        backupFolderManager.cleanBackupFolderCache()
    }
}
