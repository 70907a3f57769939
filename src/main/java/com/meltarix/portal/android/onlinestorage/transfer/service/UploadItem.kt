/*
 * Runs the upload of one upload queue row, retrying with exponential backoff and writing its
 * progress back to the queue. The constructor restores state from an UploadQueueRow, injects
 * dependencies and initializes uploadRepository. execute calls tryUpload up to MAX_RETRY times.
 * Each attempt makes sure a local copy of the file exists, gets or reuses an upload URL, and sends
 * the file as a chunked or normal transfer. Every state change is saved through updateItemState,
 * which rewrites the whole row. Prepared UploadFile objects are shared between instances through a
 * companion map keyed by dataUri.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupTrackingHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ConflictResolution
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContext
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin
import com.meltarix.portal.android.onlinestorage.transfer.TooManyAttemptsException
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper
import com.meltarix.portal.android.onlinestorage.transfer.model.UploadQueueRow
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateChunkedUploadTransfer
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateNormalUploadTransfer
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper
import com.meltarix.portal.android.onlinestorage.utils.FileUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Collections
import javax.inject.Inject
import kotlin.jvm.JvmField
import timber.log.Timber

/**
 * The row's failure type string and status integer are turned into ErrorType and Status before
 * they reach the TransferItem base.
 */
class UploadItem(uploadQueueRow: UploadQueueRow) : TransferItem(
    uploadQueueRow.account,
    uploadQueueRow.id,
    ErrorType.fromString(uploadQueueRow.failureType),
    uploadQueueRow.failureCounter,
    uploadQueueRow.name,
    uploadQueueRow.size,
    Status.fromInteger(uploadQueueRow.status)
) {
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var quotaHelper: QuotaHelper

    @Inject
    lateinit var fileImportHelper: FileImportHelper

    @Inject
    lateinit var accountManager: OnlineStorageAccountManager

    @Inject
    lateinit var eventBusNotifications: EventBusNotifications

    @Inject
    internal lateinit var uploadRepository: UploadRepository

    @Inject
    lateinit var autoUploadManager: AutoUploadManager

    @Inject
    lateinit var transferQueueHelper: TransferQueueHelper

    @Inject
    lateinit var backupTrackingHelper: BackupTrackingHelper

    @Inject
    lateinit var resourceHelper: ResourceHelper

    /**
     * resourceId, parentResourceId, cacheResourceUri and uploadUrl are mutable because later steps
     * fill them in or replace them and then save them with updateItemState.
     */
    private var resourceId: String?
    private val conflictResolution: ConflictResolution?
    private var parentResourceId: String?
    private val dataUri: String
    /**
     * Absolute path of the internal copy that createUploadFileFromSource makes;
     * ensureValidUploadFile tries it before copying from dataUri again.
     */
    private var cacheResourceUri: String?
    private var uploadUrl: String?
    private val isNewFile: Boolean
    /**
     * A value of -1 marks a manual upload; isAutomaticTransfer compares against it.
     */
    private val mediaId: Long
    /**
     * Read by requiredConnectionType, where 0 is video and 1 is photo.
     */
    private val fileType: Int
    val dateTaken: Long?
    private val simpleExponentialBackoff: SimpleExponentialBackoff
    /**
     * Loaded only for uploads that are not new files, and used in onOverwriteSuccess to delete
     * cached files.
     */
    private var resourceToBeOverridden: Resource? = null
    /**
     * When this is non-null the item counts as an external resource, so execute skips the quota
     * check and the quota increase.
     */
    private var externalShareContext: ExternalShareContext?
    private val sharePin: String?

    @JvmField
    var fileToUpload: UploadFile?

    init {

        ComponentProvider.getApplicationComponent().inject(this)

        resourceId = uploadQueueRow.resourceId
        conflictResolution = ConflictResolution.fromInteger(uploadQueueRow.conflictResolution)
        parentResourceId = uploadQueueRow.parentResourceId
        dataUri = uploadQueueRow.dataUri
        // If no earlier item prepared a file for this dataUri this is null, and
        // ensureValidUploadFile builds one.
        fileToUpload = uploadFileMap[dataUri]
        cacheResourceUri = uploadQueueRow.cacheResourceUri
        uploadUrl = uploadQueueRow.uploadUrl
        isNewFile = uploadQueueRow.isNewFile()
        // isAutomaticTransfer depends on mediaId, so mediaId must be assigned before the
        // initialize call below.
        mediaId = uploadQueueRow.mediaId
        fileType = uploadQueueRow.filetype
        dateTaken = uploadQueueRow.dateTaken
        simpleExponentialBackoff = SimpleExponentialBackoff(true)
        // An external share context is built only when both the share hash and the owner id are
        // present; if either is missing the item is treated as a normal upload.
        externalShareContext = if (uploadQueueRow.shareHash != null && uploadQueueRow.shareOwnerId != null) {
            ExternalShareContext(uploadQueueRow.shareOwnerId, uploadQueueRow.shareHash)
        } else {
            null
        }
        sharePin = uploadQueueRow.sharePin

        // The pin is attached only when there is a share context, so a pin stored without a hash
        // and owner id is not passed on.
        uploadRepository.initialize(
            accountId,
            isAutomaticTransfer,
            externalShareContext?.let { ExternalShareContextWithPin(it, sharePin) },
            dateTaken,
            mediaId,
            fileType
        )
    }

    /**
     * This method never returns false. It returns true only when an automatic upload's source file
     * is gone: the item is marked CANCELLED so that tryUpload reports success and the retry loop
     * stops. Every other IOException is thrown again as a SmartDriveException.
     */
    @Throws(SmartDriveException::class)
    @SuppressWarnings("ReturnCount")
    fun handleIOException(e: IOException): Boolean {
        if (isAutomaticTransfer && e is FileNotFoundException) {
            status = Status.CANCELLED
            updateItemState()
            // No need to retry
            return true
        }
        var message = e.message

        // The error is classified only from the message text; a null message always leads to
        // GENERAL_DATA_INCONSISTENT.
        if (message != null &&
            (
                message.contains("No space left") ||
                    message.contains("Quota exceeded")
                )
        ) {
            throw SmartDriveException(ErrorType.GENERAL_NOT_ENOUGH_DISK_SPACE, e)
        } else {
            throw SmartDriveException(ErrorType.GENERAL_DATA_INCONSISTENT, e)
        }
    }

    @Throws(SmartDriveException::class)
    override fun execute(context: Context, notifications: SmartDriveNotifications) {
        CrashInfo.addBreadcrumb(GenericBreadcrumb("UploadItem.execute() isAutouplod:$isAutomaticTransfer", "transfer"))

        if (!isExternalResource) {
            quotaHelper.checkQuota(accountId)
        }

        // Resetting the attempt count makes each execute call start its waits from the first
        // backoff step.
        simpleExponentialBackoff.resetNumberOfAttempts()

        var attempt = 0
        var allowRetry: Boolean
        var uploaded: Boolean

        // With MAX_RETRY at 4, attempts 1 to 3 run with allowRetry true and attempt 4 runs with it
        // false. On that last attempt handleSmartDriveException throws instead of returning. There
        // are at most three backoff waits, and each one happens only after a failed attempt.
        do {
            attempt++
            allowRetry = attempt < MAX_RETRY
            // The list is rebuilt on every attempt from the caller's notifications and
            // eventBusNotifications.
            val notificationList = getAsList<SmartDriveNotifications>(notifications, eventBusNotifications)
            uploaded = tryUpload(context, accountId, notificationList, allowRetry)

            Timber.i("Trying upload of: $name For the: $attempt time.")

            if (!uploaded && allowRetry) {
                simpleExponentialBackoff.exponentialBackoffWait()
            }
        } while (!uploaded && allowRetry)

        // This point is reached when every attempt returned false without throwing, for example
        // when heap memory stayed low each time.
        if (!uploaded) {
            releasePersistableUriPermissionIfPersisted()
            throw TooManyAttemptsException("Number of attempts was exceeded, but no success.")
        }
        // Entire upload process was successful. File was created and uploaded. Increase the quota value.
        if (!isExternalResource) {
            quotaHelper.increaseQuotaForUpload(accountId)
        }
    }

    /**
     * Applies only to manual uploads that have a file. The file's Uri is compared against the
     * resolver's persisted grants, and a read grant is released only when it is actually held. A
     * SecurityException is logged and not passed on.
     */
    private fun releasePersistableUriPermissionIfPersisted() {
        if (!isAutomaticTransfer && fileToUpload != null) {
            try {
                val uri = Uri.fromFile(fileToUpload)
                val resolver: ContentResolver = context.contentResolver
                val isPersisted = resolver.persistedUriPermissions.any { it.uri == uri }
                if (isPersisted) {
                    context.contentResolver.releasePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            } catch (e: SecurityException) {
                Timber.e(e, "Failed to Release Persistable Uri Permission")
            }
        }
    }

    /**
     * Returns false without trying when there is too little free heap. An automatic item that
     * shouldAutoUpload skips still goes through successfullyUploaded and counts as a success.
     */
    private fun tryUpload(
        context: Context,
        accountId: AccountId,
        notifications: List<SmartDriveNotifications>,
        allowRetry: Boolean
    ): Boolean {
        var success = false
        if (hasFreeSpaceInMemory()) {
            try {
                for (notification in notifications) {
                    notification.notifyUploadStart(size, name, dbRowId)
                }

                // This must run before shouldAutoUpload and uploadFile, because both dereference
                // fileToUpload with !!.
                ensureValidUploadFile(context, accountId)
                if (!isAutomaticTransfer || shouldAutoUpload()) {
                    uploadFile(context, notifications)
                }
                successfullyUploaded()
                success = true
            } catch (ioException: IOException) {
                // handleIOException returns true only for the cancelled automatic case; otherwise
                // it throws out of tryUpload.
                success = handleIOException(ioException)
            } catch (securityException: SecurityException) {
                // handleSecurityException always throws, so this assignment never finishes.
                success = handleSecurityException(securityException)
            } catch (smartDriveException: SmartDriveException) {
                CrashInfo.addBreadcrumb(
                    GenericBreadcrumb(
                        "UploadItem.tryUpload has failed",
                        "transfer",
                        Collections.singletonMap("isAutobackup", isAutomaticTransfer.toString())
                    )
                )
                // If the handler returns normally (the upload URL was refreshed or the backup
                // folder was replaced), success stays false and execute retries.
                handleSmartDriveException(smartDriveException, allowRetry)
            }
        }
        return success
    }

    /**
     * The threshold is 4 * 1024 * 1024 = 4,194,304 bytes. A shortfall is reported as a handled
     * crash and the attempt is skipped.
     */
    private fun hasFreeSpaceInMemory(): Boolean {
        val availableHeapSize = getAvailableHeapSize()
        // Require at least 4 MB of free heap
        if (availableHeapSize < 4 * 1024 * 1024) {
            CrashInfo.submitHandledCrash(
                OutOfMemoryError("Autobackup: Not enough space in memory"),
                "Available Heap Size : $availableHeapSize (${availableHeapSize / (1024 * 1024)}MB)"
            )
            return false
        }
        return true
    }

    /**
     * Free heap is max minus (total minus free). For example, max 256 MB, total 100 MB and free 20
     * MB give 256 - 80 = 176 MB.
     */
    private fun getAvailableHeapSize(): Long {
        val info = Runtime.getRuntime()
        val notUsedRam = info.totalMemory() - info.freeMemory()
        return info.maxMemory() - notUsedRam
    }

    /**
     * Both branches throw. GENERAL_MISSING_PERSISTABLE_URI_PERMISSION is chosen when the message
     * mentions ACTION_OPEN_DOCUMENT, or, for manual uploads only, "Permission Denial". Anything
     * else becomes UNKNOWN.
     */
    private fun handleSecurityException(e: SecurityException): Boolean {
        val message = e.message
        if (message?.contains("ACTION_OPEN_DOCUMENT") == true ||
            (!isAutomaticTransfer && message?.contains("Permission Denial") == true)
        ) {
            throw SmartDriveException(ErrorType.GENERAL_MISSING_PERSISTABLE_URI_PERMISSION)
        } else {
            throw SmartDriveException(ErrorType.UNKNOWN)
        }
    }

    /**
     * Returns true only when auto-upload is enabled and the file is not already on the server. In
     * every other case the shared map entry is dropped, so later items do not reuse the file.
     */
    private fun shouldAutoUpload(): Boolean {
        if (autoUploadManager.isAutoUploadEnabled) {
            if (!uploadRepository.isFileAlreadyBackedUpToTheServer(fileToUpload!!)) {
                return true
            }
        }
        uploadFileMap.remove(dataUri)
        return false
    }

    @Throws(SmartDriveException::class)
    fun uploadFile(context: Context, notifications: List<SmartDriveNotifications>) {
        // Watches the upload queue URI so that a cancellation can set canceller while the transfer
        // runs.
        registerCancellingObserver(context)

        if (!isNewFile) {
            resourceToBeOverridden = resourceHelper.getResourceById(parentResourceId, accountId)
        }

        // The getter may call the server and save new values, so it is read once into a local
        // variable.
        val uploadResource = uploadResource
        if (!canceller.isCancelled) {
            val cGateUploadTransfer = createCGateUploadTransfer(isChunkedUpload, uploadResource)
            cGateUploadTransfer.upload(uploadResource, fileToUpload, dbRowId, canceller, notifications)
        }
        // This runs even when the transfer was skipped because the item was cancelled.
        uploadRepository.notifyResourceUpdate(parentResourceId, uploadResource)
    }

    /**
     * The first time, a URL is requested from the server and the URL, final resource key and
     * possibly changed file name are saved. A later attempt or run then rebuilds the same
     * UploadResource from the stored values without asking again.
     */
    @get:Throws(SmartDriveException::class)
    private val uploadResource: UploadResource
        get() {
            val uploadResource: UploadResource
            if (uploadUrl == null) {
                uploadResource = uploadRepository.getUploadUrl(
                    resourceId,
                    parentResourceId,
                    name,
                    size,
                    isChunkedUpload,
                    isNewFile
                )
                uploadUrl = uploadResource.uploadUri
                resourceId = uploadResource.finalResourceKey
                name = uploadResource.fileName
                updateItemState()
            } else {
                uploadResource = UploadResource(resourceId, uploadUrl, name)
            }
            return uploadResource
        }

    /**
     * New files only have their temporary copy deleted. Overwrites also delete the cached files of
     * the overwritten resource. The map entry is removed last.
     */
    fun successfullyUploaded() {
        releasePersistableUriPermissionIfPersisted()

        backupTrackingHelper.maybeTrackAutoUploadItem(isAutomaticTransfer, fileType, size)

        if (isNewFile) {
            FileUtils.deleteFileIfItsTemporaryUpload(accountId, fileToUpload)
        } else {
            onOverwriteSuccess()
        }

        uploadFileMap.remove(dataUri)
    }

    /**
     * The file is chosen in order: the current fileToUpload if its length matches size, then the
     * cached copy at cacheResourceUri if it matches, and otherwise a new copy from dataUri after
     * the stale cached copy is deleted.
     */
    @Throws(IOException::class)
    fun ensureValidUploadFile(context: Context, accountId: AccountId?) {

        if (!fileExistsWithProperSize(fileToUpload)) {
            val locallyCachedFile = if (cacheResourceUri != null) File(cacheResourceUri!!) else null

            if (locallyCachedFile != null && fileExistsWithProperSize(locallyCachedFile)) {
                createUploadFileFromCache(locallyCachedFile)
            } else {
                cleanupFile(locallyCachedFile)
                createUploadFileFromSource(context, accountId)
            }
        }
        val cDash = fileToUpload!!.getcDashResult()
        // A non-empty digest on a zero-length file means the content disappeared after the digest
        // was calculated, so the upload stops.
        if (!cDash.isEmptyCDash) {
            if (fileToUpload!!.length() == 0L) {
                throw IOException("File content was deleted after calculating it's digest. Cannot continue")
            }
        }
    }

    private fun cleanupFile(locallyCachedFile: File?) {
        FileUtils.deleteFileIfItsTemporaryUpload(accountId, locallyCachedFile)
    }

    /**
     * A file is accepted only if its length equals the recorded size; a file of any other length
     * is rebuilt.
     */
    private fun fileExistsWithProperSize(fileForUpload: File?): Boolean =
        fileForUpload != null && fileForUpload.isFile && fileForUpload.exists() && fileForUpload.length() == size

    @Throws(IOException::class)
    fun createUploadFileFromSource(context: Context, accountId: AccountId?) {
        // accountId must not be null here; a null value throws NullPointerException at the !!.
        fileToUpload = fileImportHelper.copyToInternalStorage(context, accountId!!, Uri.parse(dataUri))
        // Saving the copy's path lets a later attempt or restart use the cache branch instead of
        // copying again.
        cacheResourceUri = fileToUpload!!.absolutePath
        updateUploadFileRelatedState()
        Timber.v("copyFileToInternalStorage")
    }

    @Throws(IOException::class)
    fun createUploadFileFromCache(locallyCachedFile: File) {
        // The digest is recalculated from the cached file, because it is not kept in the row.
        val cDash = fileImportHelper.calculateFileCDash(locallyCachedFile)
        fileToUpload = UploadFile(locallyCachedFile, name, cDash)
        updateUploadFileRelatedState()
        Timber.v("restoreUploadFileObject")
    }

    /**
     * Stores the file for other items with the same dataUri, sets size to the real file length,
     * and saves the row.
     */
    private fun updateUploadFileRelatedState() {
        uploadFileMap[dataUri] = fileToUpload
        size = fileToUpload!!.length()
        updateItemState()
    }

    /**
     * An expired upload URL is refreshed and saved, and the method then returns so that the caller
     * retries. Automatic uploads go through the per-type handler. Manual uploads are thrown again
     * at once, and their temporary file is deleted first if the user cancelled. A case that was
     * handled still throws when no retries are left.
     */
    @Throws(SmartDriveException::class)
    fun handleSmartDriveException(e: SmartDriveException, allowRetry: Boolean) {
        if (e.type === ErrorType.GENERAL_EXPIRED_UPLOAD_URL) {
            uploadUrl = uploadRepository.refreshUploadUri(
                resourceId,
                parentResourceId,
                fileToUpload!!,
                name,
                size,
                isNewFile, isChunkedUpload
            )
            updateItemState()
        } else {
            if (isAutomaticTransfer) {
                handleSmartDriveExceptionForAutoUpload(e)
            } else {
                if (e.type === ErrorType.TRANSFER_CANCELED_BY_USER) {
                    FileUtils.deleteFileIfItsTemporaryUpload(accountId, fileToUpload)
                }
                Timber.e(
                    e,
                    "Exception type: %s during upload. Rethrown to TransferService to decide what to do with it.",
                    e.type
                )
                throw e
            }
        }
        if (!allowRetry) {
            throw e
        }
    }

    /**
     * Only the two backup-folder errors return normally. Each one replaces parentResourceId, so
     * the next attempt uploads into the new folder. Every other type is thrown.
     */
    @Throws(SmartDriveException::class)
    private fun handleSmartDriveExceptionForAutoUpload(e: SmartDriveException) {

        when (e.type) {
            ErrorType.QUOTA_EXCEEDED_FOLDER_COUNT -> {
                parentResourceId = uploadRepository.getCurrentBackupSubfolder(true)
                Timber.i(e, "Backup Folder full. Created new one.")
            }
            ErrorType.NETWORK_RESPONSE_NOT_FOUND -> {
                // if we deleted the current backup folder after the autoupload process was started
                // then we seed the cache such that we create a new folder.
                uploadRepository.cleanBackupFolderCache()
                parentResourceId = uploadRepository.getCurrentBackupSubfolder(false)
                Timber.i(e, "Backup Folder deleted. Created new one.")
            }
            ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE -> {
                // Items below the threshold mark all pending auto-upload items as failed.
                if (size < QUOTA_FULL_THRESHOLD) {
                    transferQueueHelper.markAllPendingAutoUploadItemsAsFailed(accountId, e.type)
                }
                throw e
            }
            else -> {
                Timber.e(
                    e,
                    "Exception type: %s during upload. Rethrown to TransferService to decide what to do with it.",
                    e.type
                )
                throw e
            }
        }
    }

    /**
     * Both transfer types get the URI from uploadResource and the automatic flag; only the chunk
     * decision differs.
     */
    fun createCGateUploadTransfer(isChunkUpload: Boolean, uploadResource: UploadResource): CGateUploadTransfer {
        return if (isChunkUpload) {
            CGateChunkedUploadTransfer(uploadResource.uploadUri, isAutomaticTransfer)
        } else {
            CGateNormalUploadTransfer(uploadResource.uploadUri, isAutomaticTransfer)
        }
    }

    // Files above 4 MB are uploaded in chunks
    private val isChunkedUpload: Boolean
        get() = size > 4 * 1024 * 1024

    /**
     * Deletes local cached copies of the replaced resource as well as the temporary upload file.
     */
    private fun onOverwriteSuccess() {
        FileUtils.deleteCachedFiles(accountId, resourceToBeOverridden)
        FileUtils.deleteFileIfItsTemporaryUpload(accountId, fileToUpload)
    }

    /**
     * Persists the failure at once so the queue row shows the FAILED status and error type.
     */
    override fun setStatusFailed(errorType: ErrorType) {
        status = Status.FAILED
        this.errorType = errorType
        updateItemState()
    }

    override fun getWorkerTag(): String {
        return "UploadServiceStartingWorker"
    }

    /**
     * Rebuilds the full row from the current fields, so every field must be up to date before this
     * call. The !! on conflictResolution throws if the original row's value did not map to a
     * ConflictResolution.
     */
    override fun updateItemState() {
        transferQueueHelper.updateUploadItem(
            dbRowId,
            UploadQueueRow(
                accountId,
                cacheResourceUri,
                conflictResolution!!.value,
                errorType?.value(),
                errorCounter,
                name,
                parentResourceId,
                resourceId,
                dataUri,
                size,
                status.value,
                uploadUrl,
                null,
                isNewFile,
                mediaId,
                dateTaken,
                fileType,
                externalShareContext?.ownerId,
                externalShareContext?.shareHash,
                sharePin
            )
        )
    }

    private fun registerCancellingObserver(context: Context) {
        registerCancellingObserver(context, transferQueueHelper.getUploadQueueUri())
    }

    /**
     * Any mediaId other than -1 makes this an automatic media backup item.
     */
    override fun isAutomaticTransfer(): Boolean {
        return mediaId != -1L
    }

    /**
     * Returns -1 when there is no network restriction. Wi-Fi is required only for automatic video
     * or photo items whose cellular setting is off. Manual items and other file types never get a
     * restriction.
     */
    override fun requiredConnectionType(): Int {
        var connectionType = -1

        if (isAutomaticTransfer) {
            when (fileType) {
                // video
                0 -> {
                    if (!autoUploadManager.isUseVideoCellular) {
                        connectionType = ConnectivityManager.TYPE_WIFI
                    }
                }

                // photo
                1 -> {
                    if (!autoUploadManager.isUsePhotoCellular) {
                        connectionType = ConnectivityManager.TYPE_WIFI
                    }
                }

                else -> {}
            }
        }

        return connectionType
    }

    override fun isExternalResource(): Boolean {
        return externalShareContext != null
    }

    /**
     * Manual uploads never wait for charging; automatic ones follow the auto-upload setting.
     */
    override fun isChargingRequired(): Boolean {
        return if (!isAutomaticTransfer) {
            false
        } else {
            autoUploadManager.isUploadWhileChargingOnly
        }
    }

    /**
     * Manual uploads are always allowed on roaming; automatic ones follow the auto-upload setting.
     */
    override fun isAllowedOnRoaming(): Boolean {
        return if (!isAutomaticTransfer) {
            true
        } else {
            autoUploadManager.isUploadWhileRoaming
        }
    }

    /**
     * resourceId is printed under the label resourceUri.
     */
    override fun toString(): String {
        return "UploadItem{" +
            "parentResource='" + parentResourceId + '\'' +
            ", dataUri=" + dataUri +
            ", isNewFile=" + isNewFile +
            ", fileToUpload=" + fileToUpload +
            ", resourceUri='" + resourceId + '\'' +
            ", uploadUrl='" + uploadUrl + '\'' +
            ", conflictResolution=" + conflictResolution +
            ", mediaId=" + mediaId +
            ", fileType=" + fileType +
            '}'
    }

    /**
     * The members here are shared by every UploadItem instance in the process.
     */
    companion object {
        private const val MAX_RETRY = 4
        /**
         * Keyed by the source dataUri. Entries are added in updateUploadFileRelatedState and
         * removed after success or when auto-upload skips the item.
         */
        private val uploadFileMap: MutableMap<String, UploadFile?> = HashMap()

        /**
         * Compared in bytes against the item size in handleSmartDriveExceptionForAutoUpload.
         */
        private const val QUOTA_FULL_THRESHOLD = 25 * 1000 * 1000
    }
}
