/*
 * Drives a sharing picker for one storage resource: it loads the apps that can receive a text link
 * or the file itself, and makes sure a share exists before a link is offered. A screen calls
 * initialize first, which stores the resource, picks the starting mode and starts the app lookups;
 * maybeCreateAShare then reads or creates the share through the repository and publishes a
 * ShareDetailModel. Later user actions read that published model and the stored resource to decide
 * which one-shot event to emit. Every Rx subscription goes into one CompositeDisposable that is
 * cleared when the view model is cleared.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.copy
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * The share detail logic and app lists are exposed only through LiveData fields, so all results
 * reach the UI by observation rather than by return values.
 */
class SharingPickerViewModel(
    private val compatibleApps: CompatibleApps,
    private val shareUrlConstructor: ShareUrlConstructor,
    private val shareExpirityDecider: ShareExpirityDecider,
    private val sharesRepository: SharesRepository,
    private val tracker: Tracker
) : ViewModel() {

    /**
     * Guards initialize so that only the first call sets resource and state; later calls return at
     * once.
     */
    private var initialized = false
    private val disposables = CompositeDisposable()

    /**
     * Set by initialize and replaced by updateResourceWithShareInformation once share data
     * arrives; calling any method that reads it before initialize throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resource: Resource
    val compatibleAppsForLinkLiveData = MutableLiveData<List<PickerItem>>()
    val compatibleAppsForBinaryLiveData = MutableLiveData<List<PickerItem>>()
    val openShareDetailsLiveData = SingleLiveData<Resource>()
    /**
     * Turned true when loading starts and false on failures or when a request finishes, so the
     * screen can show or hide a blocking dialog.
     */
    val canShowBlockingDialogLiveData = SingleLiveData<Boolean>()
    /**
     * Holds the latest share state; null until the first load succeeds, which the link-click and
     * mode-switch handlers treat as not shared.
     */
    val shareDetailsLiveData = MutableLiveData<ShareDetailModel>()
    val sharingStateLiveData = MutableLiveData<SharingState>()
    val shareCreationErrorLiveData = SingleLiveData<ErrorType>()
    val launchActivityForSharingLinkLiveData = SingleLiveData<Pair<ShareDetailModel, PickerItem.AppItem>>()
    val downloadForSharingBinaryLiveData = SingleLiveData<Pair<Resource, PickerItem.AppItem>>()
    val animateSettingButtonLiveData = SingleLiveData<Void>()

    fun initialize(res: Resource) {
        if (initialized) {
            return
        }
        resource = res
        initialized = true
        canShowBlockingDialogLiveData.value = true
        // Folders start in link mode and files in send-file mode.
        sharingStateLiveData.value = if (res.isContainer) {
            SharingState.SEND_FOLDER_LINK
        } else {
            SharingState.SEND_FILE
        }
        initApplicationsLists()
    }

    /**
     * Re-reads the resource by id and parent id, then takes one of three paths: an already shared
     * resource has its details read, an unshared folder gets a new share, and an unshared file
     * gets a placeholder model with isShared false and fallbackData true.
     */
    fun maybeCreateAShare() {
        disposables.add(
            sharesRepository.getResourceForId(resource.resourceId, resource.parentResourceId)
                .flatMap { syncedRes ->
                    return@flatMap when {
                        syncedRes.isShared -> getShareDetail(syncedRes)
                            // if we couldn't load pin/link for file shares, we can still enable it - you just won't have the ability to copy pin and copy link
                            .map {
                                // For example, a shared file whose detail read fails yields a
                                // model with only name and isShared true, so shareUrl stays "-"
                                // and pin stays null; a shared folder in the same case keeps the
                                // error.
                                if (it is Result.Error && !syncedRes.isContainer) {
                                    Result.Success(
                                        ShareDetailModel(syncedRes.name, syncedRes.isShared)
                                    )
                                } else {
                                    it
                                }
                            }
                        syncedRes.isContainer -> createShare(syncedRes)
                        // if not a folder then shouldn't create shares
                        else -> Single.just(Result.Success(ShareDetailModel(syncedRes.name, false, fallbackData = true)))
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it) {
                        is Result.Success -> {
                            shareDetailsLiveData.value = it.data
                        }
                        is Result.Error -> {
                            // A failed read of an existing share is shown as a connectivity error,
                            // while a failed creation goes through handleLinkCreationError.
                            if (it.error.operationType == OperationType.READING_SHARE) {
                                // TODO how we will know if it was the offline failure
                                shareCreationErrorLiveData.postValue(ErrorType.NO_INTERNET)
                                canShowBlockingDialogLiveData.value = false
                            } else {
                                handleLinkCreationError(it.error.exception)
                            }
                        }
                    }
                }, { throwable -> handleLinkCreationError(throwable).also { CrashInfo.submitHandledCrash(throwable) } })
        )
    }

    /**
     * Stores the new expiration date and pin flag on resource before tracking and mapping, so
     * tracking and later actions see the resource as shared.
     */
    private fun createShare(syncedRes: Resource): Single<Result<ShareDetailModel, ShareError>> {
        return sharesRepository.createShareSingle(syncedRes)
            .map {
                when (it) {
                    is Result.Success -> {
                        updateResourceWithShareInformation(it.data.expirationDate, !it.data.pin.isNullOrBlank())
                        trackShareCreation(resource)
                        Result.Success(mapNetworkResponseToShareDetailModel(it.data))
                    }
                    is Result.Error -> Result.Error(ShareError(OperationType.CREATING_SHARE, it.error))
                }
            }
    }

    /**
     * Same mapping as createShare but without tracking, and errors are tagged READING_SHARE so the
     * caller can tell a read failure from a creation failure.
     */
    private fun getShareDetail(syncedRes: Resource): Single<Result<ShareDetailModel, ShareError>> {
        return sharesRepository.getShareDetailSingle(syncedRes.resourceId)
            .map {
                when (it) {
                    is Result.Success -> {
                        updateResourceWithShareInformation(it.data.expirationDate, !it.data.pin.isNullOrBlank())
                        Result.Success(mapNetworkResponseToShareDetailModel(it.data))
                    }
                    is Result.Error -> Result.Error(ShareError(OperationType.READING_SHARE, it.error))
                }
            }
    }

    /**
     * The link list always uses the plain-text send intent; the binary list is only built for
     * files and uses the file's mime type, or an empty string when it has none.
     */
    private fun initApplicationsLists() {
        disposables.add(
            Single.just(
                compatibleApps.getListOfCompatibleApps(
                    Intent.ACTION_SEND,
                    "text/plain"
                )
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    compatibleAppsForLinkLiveData.value = it
                }, {
                    Timber.e(it)
                })
        )
        // Folders have no binary to send, so compatibleAppsForBinaryLiveData stays empty for them.
        if (!resource.isContainer) {
            disposables.add(
                Single.just(compatibleApps.getListOfCompatibleApps(Intent.ACTION_SEND, resource.mimeType.orEmpty()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        compatibleAppsForBinaryLiveData.value = it
                    }, {
                        Timber.e(it)
                    })
            )
        }
    }

    fun onSendLinkModeSelected() {
        val currentShareModel = shareDetailsLiveData.value
        // Switches mode only when a model exists and carries fallbackData true, which holds for
        // mapped network responses and the unshared-file placeholder; a null model or the
        // shared-file substitute from a failed read emits NO_INTERNET instead.
        if (currentShareModel != null && currentShareModel.fallbackData) {
            sharingStateLiveData.value = if (resource.isContainer) {
                SharingState.SEND_FOLDER_LINK
            } else {
                SharingState.SEND_LINK
            }
        } else {
            shareCreationErrorLiveData.value = ErrorType.NO_INTERNET
        }
    }

    fun onSendFileModeSelected() {
        sharingStateLiveData.value = SharingState.SEND_FILE
    }

    fun onSettingsClicked() {
        openShareDetailsLiveData.value = resource
    }

    /**
     * Creates a share for the stored resource directly, without the re-read done in
     * maybeCreateAShare, and clears the blocking dialog flag in doFinally on both success and
     * failure.
     */
    fun onMakeShareableClicked() {
        canShowBlockingDialogLiveData.postValue(true)
        disposables.add(
            sharesRepository.createShareSingle(resource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    canShowBlockingDialogLiveData.value = false
                }
                .subscribe({
                    when (it) {
                        is Result.Success -> {
                            updateResourceWithShareInformation(it.data.expirationDate, !it.data.pin.isNullOrBlank())
                            shareDetailsLiveData.value = mapNetworkResponseToShareDetailModel(it.data)
                            trackShareCreation(resource)
                        }
                        is Result.Error -> handleLinkCreationError(it.error)
                    }
                }, { throwable ->
                    handleLinkCreationError(throwable).also { CrashInfo.submitHandledCrash(throwable) }
                })
        )
    }

    /**
     * Reloads share details for the stored resource; failures are only logged or reported and
     * leave the current model unchanged.
     */
    fun refreshSharingState() {
        canShowBlockingDialogLiveData.postValue(true)
        disposables.add(
            getShareDetail(resource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    canShowBlockingDialogLiveData.value = false
                }
                .subscribe({
                    when (it) {
                        is Result.Success -> shareDetailsLiveData.value = it.data
                        is Result.Error -> Timber.w(it.error.exception, "Failed to refresh state")
                    }
                }, {
                    CrashInfo.submitHandledCrash(it, "failed to refresh sharing state")
                })
        )
    }

    fun onAppSupportingLinksSharingClicked(pickerItem: PickerItem.AppItem) {
        // Requires isShared true and isExpired exactly false; a model with isExpired null, such as
        // a placeholder, falls through to the settings-button animation.
        if (shareDetailsLiveData.value?.isShared == true && shareDetailsLiveData.value?.isExpired == false) {
            launchActivityForSharingLinkLiveData.value = Pair(shareDetailsLiveData.value!!, pickerItem)
            compatibleApps.onAppSelectedForSharing(pickerItem.packageName, pickerItem.className)
        } else {
            animateSettingButtonLiveData.call()
        }
    }

    fun onAppSupportingLinksSharingBinaryClicked(pickerItem: PickerItem.AppItem) {
        // Sending the file itself needs no share, so the download event is emitted without
        // checking share state.
        downloadForSharingBinaryLiveData.value =
            Pair(resource, pickerItem)
        compatibleApps.onAppSelectedForSharing(pickerItem.packageName, pickerItem.className)
    }

    /**
     * Any creation failure hides the blocking dialog and reports LINK_CREATION_FAILED, whatever
     * the underlying exception.
     */
    private fun handleLinkCreationError(error: Throwable) {
        Timber.w(error, "Link creation failed")
        canShowBlockingDialogLiveData.value = false
        // TODO test the offline unspported operation
        shareCreationErrorLiveData.value = ErrorType.LINK_CREATION_FAILED
    }

    override fun onCleared() {
        // Disposes every pending repository and app-list subscription so no callback writes
        // LiveData after the view model is gone.
        disposables.clear()
    }

    /**
     * This function assumes it's that the caller which has to check the postcondition of shareDetail regarding nullability
     */
    private fun mapNetworkResponseToShareDetailModel(shareDetail: ShareDetail): ShareDetailModel {
        // Uses the name of the stored resource, not the network object, and always marks the
        // result shared with fallbackData true; a null shareId throws here, which inside a stream
        // reaches the error callback.
        return ShareDetailModel(
            resource.name,
            true,
            shareExpirityDecider.isExpired(shareDetail.expirationDate),
            shareUrlConstructor.constructShareUrl(shareDetail.shareId!!),
            shareDetail.writable,
            shareDetail.pin,
            shareDetail.expirationDate,
            true
        )
    }

    /**
     * Only the share fields change; the rest of the resource is carried over by copy and the field
     * is reassigned.
     */
    private fun updateResourceWithShareInformation(shareExpirationDateMillis: Long, hasSharePin: Boolean) {
        val updatedResource: Resource = resource.copy(
            isShared = true,
            hasSharePin = hasSharePin,
            shareExpirationDateMillis = shareExpirationDateMillis
        )
        resource = updatedResource
    }

    private fun trackShareCreation(resource: Resource) {
        // Every label value here is fixed, so for a folder the action string is
        // "sharecontent=createshare&sharestate=read_withoutpin_withoutlifetime&type=folder" and
        // only the type part changes for a file.
        var trackingAction = "$PIXEL_LABEL_SHARECONTENT=createshare"
        val sharestate = "withoutpin"
        val sharingPermission = "read"
        val sharingExpiration = "withoutlifetime"
        trackingAction += "&$PIXEL_LABEL_SHARESTATE=$sharingPermission" +
                "_$sharestate" +
                "_$sharingExpiration"
        val type = if (resource.isContainer) "folder" else "file"
        trackingAction += "&$PIXEL_LABEL_TYPE=$type"
        tracker.callTracker(TrackerSection.SHARE_SAVE, trackingAction)
    }

    /**
     * Defaults describe a share with no known details: shareUrl "-" and null expiry, pin and
     * writability; only results from mapNetworkResponseToShareDetailModel fill them all.
     */
    data class ShareDetailModel(
        val name: String,
        val isShared: Boolean,
        val isExpired: Boolean? = null,
        val shareUrl: String? = "-",
        val writable: Boolean? = null,
        val pin: String? = null,
        val expiration: Long? = null,
        val fallbackData: Boolean = false
    )

    enum class SharingState {
        SEND_FILE, SEND_LINK, SEND_FOLDER_LINK
    }

    enum class ErrorType {
        NO_INTERNET, LINK_CREATION_FAILED
    }

    /**
     * Pairs a repository exception with the operation that failed so the subscriber in
     * maybeCreateAShare can choose the error path.
     */
    private data class ShareError(
        val operationType: OperationType,
        val exception: Exception
    )

    private enum class OperationType {
        CREATING_SHARE, READING_SHARE
    }

    /**
     * Parameter keys used to build the tracking action string in trackShareCreation.
     */
    companion object {
        private const val PIXEL_LABEL_SHARECONTENT = "sharecontent"
        private const val PIXEL_LABEL_SHARESTATE = "sharestate"
        private const val PIXEL_LABEL_TYPE = "type"
    }
}
