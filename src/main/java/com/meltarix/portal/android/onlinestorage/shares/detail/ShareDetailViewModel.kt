/*
 * Backs a share-detail screen. On initialize it creates a share for an unshared resource or
 * fetches the existing one, and afterwards lets the UI change PIN, write access, notifications and
 * expiration, or stop sharing. Every operation builds a new ShareDetailState from the current one
 * through ShareDetailState.Builder and passes it to publishState. publishState compares each field
 * with the previous snapshot and pushes only changed, non-null values into the LiveData the view
 * observes, then stores the new snapshot. Repository results are observed on the main thread, and
 * all subscriptions share one CompositeDisposable that is cleared when the ViewModel is cleared.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment.ConfirmationDialogEvent
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity.IndicatorState
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.Unique

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * Holds the collaborators for share creation, lookup and update, URL building, the expiry check,
 * the confirmation-dialog event stream, the push-setting observer and tracking.
 */
class ShareDetailViewModel(
    private val sharesRepository: SharesRepository,
    private val shareUrlConstructor: ShareUrlConstructor,
    private val shareExpirityDecider: ShareExpirityDecider,
    private val confirmationDialogEventBus: ConfirmationDialogEventBus,
    private val appSettingsPreferences: AppSettingsPreferences,
    private val tracker: Tracker
) : ViewModel() {

    /**
     * Set on the first initialize call, so later calls on the same instance neither repeat the
     * request nor add a second notification-setting subscription.
     */
    private var isViewModelInitialized = false

    /**
     * Keys of the query-style string that trackShareModification sends to the tracker.
     */
    companion object {
        private const val PIXEL_LABEL_SHARE_CONTENT = "sharecontent"
        private const val PIXEL_LABEL_SHARE_STATE = "sharestate"
        private const val PIXEL_LABEL_TYPE = "type"
    }

    /**
     * Each private holder below is paired with a read-only LiveData. All of them except
     * notificationGloballyEnabled are written only inside publishState.
     */
    private val shareUri: MutableLiveData<String> = MutableLiveData()
    val shareUriLiveData: LiveData<String> = shareUri
    /**
     * The value comes from the Unique wrapper in state.generalError, unwrapped with get() when it
     * is published.
     */
    private val generalError: SingleLiveData<ErrorType> = SingleLiveData()
    val generalErrorLiveData: LiveData<ErrorType> = generalError
    private val createShareError: MutableLiveData<ErrorType> = MutableLiveData()
    val createShareErrorLiveData: LiveData<ErrorType> = createShareError
    private val showPermission: MutableLiveData<SharePermissions> = MutableLiveData()

    val showPermissionLiveData: LiveData<SharePermissions> = showPermission
    private val expirationDate: MutableLiveData<Long> = MutableLiveData()
    val expirationDateLiveData: LiveData<Long> = expirationDate

    private val stateIndicator: MutableLiveData<IndicatorState> = MutableLiveData()
    val stateIndicatorLiveData: LiveData<IndicatorState> = stateIndicator

    /**
     * Starts as VALID_PIN, so the view shows a valid PIN before any validation has run.
     */
    private val permissionPinValidity: MutableLiveData<SharePermissionPinValidity> =
        MutableLiveData(SharePermissionPinValidity.VALID_PIN)
    val permissionPinValidityLiveData: LiveData<SharePermissionPinValidity> = permissionPinValidity

    private val finishOnSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val finishOnSuccessLiveData: LiveData<Boolean> = finishOnSuccess

    private val finishOnSuccessError: MutableLiveData<Boolean> = MutableLiveData()
    val finishOnSuccessErrorLiveData: LiveData<Boolean> = finishOnSuccessError

    private val confirmationDialog: SingleLiveData<Boolean> = SingleLiveData()
    val confirmationDialogLiveData: LiveData<Boolean> = confirmationDialog

    private val stopShareConfirmationDialog: MutableLiveData<ConfirmationDialogEvent> = MutableLiveData()
    val stopShareConfirmationDialogLiveData: LiveData<ConfirmationDialogEvent> = stopShareConfirmationDialog

    /**
     * Stays false until pushEnabledObserver emits its first value.
     */
    private val notificationGloballyEnabled: MutableLiveData<Boolean> = MutableLiveData(false)
    val notificationGloballyEnabledLiveData: LiveData<Boolean> = notificationGloballyEnabled

    private val disposables = CompositeDisposable()

    /**
     * The last published snapshot. Builders start from it, and publishState diffs against it
     * before replacing it.
     */
    private var state = ShareDetailState()

    /**
     * Only the first call has any effect. Later calls are ignored even when they pass a different
     * resource.
     */
    fun initialize(shareItem: Resource) {
        if (!isViewModelInitialized) {
            isViewModelInitialized = true
            requestShareDetail(shareItem)
            observerGlobalNotificationState()
        }
    }

    /**
     * Mirrors the global push setting into notificationGloballyEnabled. An error is reported to
     * CrashInfo, and after that the stream delivers no further values.
     */
    private fun observerGlobalNotificationState() {
        disposables.add(
            appSettingsPreferences.pushEnabledObserver
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ notificationsEnabled ->
                    notificationGloballyEnabled.value = notificationsEnabled
                }, { throwable ->
                    CrashInfo.submitHandledCrash(throwable)
                })
        )
    }

    /**
     * The LOADING snapshot that holds the resource is published first. createShare and
     * fetchShareDetail then receive `state`, which by that point is this snapshot, and both read
     * the resource from it. Each call also adds another stop-share dialog subscription.
     */
    fun requestShareDetail(shareItem: Resource) {
        val initialState: ShareDetailState =
            ShareDetailState.Builder(state).setResource(shareItem).setStateIndicator(IndicatorState.LOADING).build()
        publishState(initialState)

        // An unshared resource gets a new share. A resource that is already shared has its
        // existing detail loaded.
        if (!shareItem.isShared) {
            createShare(state)
        } else {
            fetchShareDetail(state)
        }
        observeStopShareConfirmationDialog()
    }

    /**
     * The repository call runs on the io scheduler. A Result.Error and a thrown error both lead to
     * createShareError. Every outcome is built from the LOADING snapshot passed in, not from the
     * state current when the result arrives.
     */
    private fun createShare(shareState: ShareDetailState) {
        disposables.add(
            Single
                .fromCallable { sharesRepository.createShare(shareState.resource) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        if (result is Result.Success) {
                            publishState(createShareDetailStateBasedOnNewShareDetail(shareState, result.data))
                        } else if (result is Result.Error) {
                            val exception = result.error
                            publishState(createShareErrorState(shareState, exception))
                            Timber.w(exception)
                        }
                    },
                    { throwable ->
                        publishState(createShareErrorState(shareState, throwable))
                        CrashInfo.submitHandledCrash(throwable)
                    }
                )
        )
    }

    /**
     * Only a SmartDriveException with a non-null type keeps that type. For example, an IOException
     * maps to UNKNOWN and is also reported to CrashInfo.
     */
    private fun mapErrorType(throwable: Throwable): ErrorType {
        var type = ErrorType.UNKNOWN
        if (throwable is SmartDriveException && throwable.type != null) {
            type = throwable.type!!
        } else {
            CrashInfo.submitHandledCrash(throwable, "exception not mapped for user")
        }
        return type
    }

    /**
     * Used for fetch, update and stop failures. The indicator becomes ERROR and the mapped type
     * goes into generalError inside a new Unique.
     */
    private fun createGeneralErrorState(oldState: ShareDetailState, throwable: Throwable): ShareDetailState {
        return ShareDetailState.Builder(oldState)
            .setStateIndicator(IndicatorState.ERROR)
            .setGeneralError(Unique(mapErrorType(throwable)))
            .build()
    }

    /**
     * Same shape as createGeneralErrorState, but the error goes into createShareError, which feeds
     * a separate LiveData.
     */
    private fun createShareErrorState(oldState: ShareDetailState, throwable: Throwable): ShareDetailState {
        return ShareDetailState.Builder(oldState)
            .setStateIndicator(IndicatorState.ERROR)
            .setCreateShareError(Unique(mapErrorType(throwable)))
            .build()
    }

    /**
     * Both the detail and its shareId must be non-null here. The URL comes from the shareId. If
     * that URL is null or empty, the state still stores the detail and the writable flag, but it
     * ends in ERROR with createShareError set to UNKNOWN. This happens even when an existing share
     * was only fetched.
     */
    private fun createShareDetailStateBasedOnNewShareDetail(
        oldState: ShareDetailState,
        shareDetail: ShareDetail?
    ): ShareDetailState {
        val shareUrl = shareUrlConstructor.constructShareUrl(shareDetail!!.shareId!!)
        return if (shareUrl != null && shareUrl.isNotEmpty()) {
            ShareDetailState.Builder(oldState)
                .setShareDetail(shareDetail)
                .setSpinnerWritable(shareDetail.writable)
                .setStateIndicator(IndicatorState.DONE).setShareUrl(shareUrl).build()
        } else {
            ShareDetailState.Builder(oldState)
                .setShareDetail(shareDetail)
                .setSpinnerWritable(shareDetail.writable)
                .setStateIndicator(IndicatorState.ERROR)
                .setCreateShareError(Unique(ErrorType.UNKNOWN))
                .build()
        }
    }

    /**
     * Takes events for the stop-share dialog tag and stores each one in the state, so publishState
     * forwards it to stopShareConfirmationDialog when it differs from the previous event.
     */
    private fun observeStopShareConfirmationDialog() {
        disposables.add(
            confirmationDialogEventBus
                .getEvents("STOP_SHARE_CONFIRMATION_DIALOG_TAG")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val newState = ShareDetailState.Builder(state).setStopShareConfirmationDialogEvent(it).build()
                    publishState(newState)
                }, {
                    Timber.e(it)
                })
        )
    }

    /**
     * requestShareDetail has already published LOADING, so this second LOADING does not re-emit
     * the indicator, because publishState skips equal values.
     */
    private fun fetchShareDetail(shareState: ShareDetailState) {
        var tmpState = ShareDetailState.Builder(shareState).setStateIndicator(IndicatorState.LOADING).build()
        publishState(tmpState)
        disposables.add(
            sharesRepository
                .getShareDetailSingle(shareState.resource.resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result is Result.Success) {
                        // Success goes through the same URL-building path as a newly created
                        // share. Failures here go to generalError, not to createShareError.
                        publishState(createShareDetailStateBasedOnNewShareDetail(shareState, result.data))
                    } else if (result is Result.Error) {
                        val exception = result.error
                        publishState(createGeneralErrorState(shareState, exception))
                        Timber.w(exception, "Was not able to fetch the Share information")
                    }
                }, { throwable ->
                    publishState(createGeneralErrorState(shareState, throwable))
                    CrashInfo.submitHandledCrash(throwable)
                })
        )
    }

    /**
     * Unlike the other repository calls, this one has no subscribeOn, so the thread it subscribes
     * on is decided by stopSharing itself.
     */
    fun requestStopSharing(shareItem: Resource) {
        var tmpState = ShareDetailState.Builder(state).setStateIndicator(IndicatorState.LOADING).build()
        publishState(tmpState)
        disposables.add(
            sharesRepository
                .stopSharing(shareItem.resourceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Built from `state` as it is when the call completes, so changes made
                        // while the call was pending are kept. Setting finishOnSuccess to true
                        // asks the view to close.
                        tmpState = ShareDetailState.Builder(state)
                            .setStateIndicator(IndicatorState.DONE)
                            .setFinishOnSuccess(true)
                            .build()
                        publishState(tmpState)
                    },
                    { throwable ->
                        publishState(createGeneralErrorState(state, throwable))
                        Timber.e(throwable)
                    }
                )
        )
    }

    /**
     * The PIN is validated before anything else. The validity and the writable flag are published
     * first, and the share is updated only for VALID_PIN. That path needs state.shareDetail to be
     * non-null.
     */
    fun updatePermissions(sharePermissions: SharePermissions, finishOnSuccess: Boolean) {
        val pinValidity = SharePermissionPinValidator.checkPermissionPinValidity(sharePermissions)
        val newState =
            ShareDetailState.Builder(state).setPermissionPinValidity(pinValidity).setSpinnerWritable(
                sharePermissions.isWritable
            ).build()
        publishState(newState)

        if (SharePermissionPinValidity.VALID_PIN == pinValidity) {
            performUpdatePermission(state.shareDetail!!, sharePermissions, finishOnSuccess)
        }
    }

    /**
     * Only validates and publishes the PIN validity. The share is not changed.
     */
    fun verifyPermissionPin(sharePermissions: SharePermissions) {
        val pinValidity = SharePermissionPinValidator.checkPermissionPinValidity(sharePermissions)
        val newState = ShareDetailState.Builder(state).setPermissionPinValidity(pinValidity).build()
        publishState(newState)
    }

    /**
     * Copies the ids and the expiration date from the current detail and takes the writable flag,
     * PIN and notifications from the UI. An empty PIN is stored as null.
     */
    private fun performUpdatePermission(
        shareDetail: ShareDetail,
        sharePermissions: SharePermissions,
        finishOnSuccess: Boolean
    ) {
        val newShareDetail = ShareDetail(
            shareDetail.resourceId,
            shareDetail.shareId,
            if (StringUtils.isEmpty(sharePermissions.pin)) null else sharePermissions.pin,
            shareDetail.expirationDate,
            sharePermissions.isWritable,
            sharePermissions.notificationsEnabled
        )

        var tmpState = ShareDetailState.Builder(state).setStateIndicator(IndicatorState.LOADING).build()
        publishState(tmpState)
        disposables.add(
            sharesRepository.updateShare(newShareDetail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // finishOnSuccess is only forwarded when it differs from the stored value, so
                    // passing false after an earlier true does emit, but a repeated true does not.
                    tmpState = ShareDetailState.Builder(state)
                        .setStateIndicator(IndicatorState.DONE)
                        .setFinishOnSuccess(finishOnSuccess)
                        .setShareDetail(newShareDetail).build()
                    publishState(tmpState)

                    // Compares the PIN in the detail passed in with the new one. For example, a
                    // PIN that goes from null to "1234" fires SHARE_PIN_CHANGED before the general
                    // modification is tracked.
                    if (!StringUtils.areEqual(shareDetail.pin, newShareDetail.pin)) {
                        tracker.callTracker(TrackerSection.SHARE_PIN_CHANGED)
                    }
                    trackShareModification(newShareDetail)
                }, { throwable ->
                    publishState(createGeneralErrorState(state, throwable))
                    // The general error is always published. When the caller wanted the screen to
                    // close, finishOnSuccessError is published as a second state as well, wrapped
                    // in a new Unique.
                    if (finishOnSuccess) {
                        tmpState = ShareDetailState.Builder(state).setFinishOnSuccessError(Unique(true)).build()
                        publishState(tmpState)
                    }
                    Timber.e(throwable)
                })
        )
    }

    /**
     * Requires a loaded share detail. Every field except the expiration date is copied unchanged.
     */
    fun updateExpirationDate(newExpirationDate: Long) {
        val shareDetail = state.shareDetail!!
        val newShareDetail = ShareDetail(
            shareDetail.resourceId,
            shareDetail.shareId,
            shareDetail.pin,
            newExpirationDate,
            shareDetail.writable,
            shareDetail.notificationsEnabled
        )
        var tmpState = ShareDetailState.Builder(state).setStateIndicator(IndicatorState.LOADING).build()
        publishState(tmpState)
        disposables.add(
            sharesRepository.updateShare(newShareDetail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    tmpState = ShareDetailState.Builder(state)
                        .setStateIndicator(IndicatorState.DONE)
                        .setShareDetail(newShareDetail).build()
                    publishState(tmpState)
                    trackShareModification(newShareDetail)
                }, { throwable ->
                    publishState(createGeneralErrorState(state, throwable))
                    Timber.e(throwable)
                })
        )
    }

    /**
     * For example, a writable share with PIN "1234", expiration -1 and a file resource produces
     * "sharecontent=editshare&sharestate=write_pin_lifetime&type=file".
     */
    private fun trackShareModification(newShareDetail: ShareDetail) {
        var pixelString = PIXEL_LABEL_SHARE_CONTENT + "=" + "editshare"

        pixelString += "&$PIXEL_LABEL_SHARE_STATE=" +
            (if (newShareDetail.writable) "write" else "read") + "_" +
            (if (StringUtils.isEmpty(newShareDetail.pin)) "withoutpin" else "pin") +
            "_" +
            (if ((-1L).compareTo(newShareDetail.expirationDate) == 0)
                "lifetime" else "withoutlifetime")

        // The type is read from the resource in the stored state, not from the new detail.
        pixelString += "&$PIXEL_LABEL_TYPE=" + (if (state.resource.isContainer) "folder" else "file")

        tracker.callTracker(TrackerSection.SHARE_SAVE, pixelString)
    }

    /**
     * The order matters because every check compares against the old `state`, which is replaced
     * only at the end. Both the shareDetail branch and the isSpinnerWritable branch can set
     * showPermission in the same call, and both use the new state's values.
     */
    private fun publishState(newState: ShareDetailState) {

        if (areDifferentAndValid(state.createShareError, newState.createShareError)) {
            createShareError.value = newState.createShareError!!.get()
        }

        if (areDifferentAndValid(state.generalError, newState.generalError)) {
            generalError.value = newState.generalError!!.get()
        }

        // Requires isSpinnerWritable to be non-null whenever a new shareDetail arrives.
        // createShareDetailStateBasedOnNewShareDetail sets both together. A null PIN is shown as
        // an empty string.
        if (areDifferentAndValid(state.shareDetail, newState.shareDetail)) {
            expirationDate.value = newState.shareDetail!!.expirationDate
            val shareDetailPin = newState.shareDetail!!.pin
            showPermission.value = SharePermissions(
                newState.isSpinnerWritable!!,
                shareDetailPin ?: "",
                newState.resource.isContainer,
                newState.shareDetail!!.notificationsEnabled
            )
        }

        // Requires a non-null shareDetail. For example, updatePermissions before any detail has
        // loaded would fail here when the writable flag changes.
        if (areDifferentAndValid(state.isSpinnerWritable, newState.isSpinnerWritable)) {
            val pin = newState.shareDetail!!.pin
            showPermission.value = SharePermissions(
                newState.isSpinnerWritable!!,
                pin ?: "",
                newState.resource.isContainer,
                newState.shareDetail!!.notificationsEnabled
            )
        }

        // The same indicator published twice in a row, such as LOADING then LOADING, reaches the
        // view only once.
        if (areDifferentAndValid(state.stateIndicator, newState.stateIndicator)) {
            stateIndicator.value = newState.stateIndicator
        }

        if (areDifferentAndValid(state.shareUrl, newState.shareUrl)) {
            shareUri.value = newState.shareUrl
        }

        if (areDifferentAndValid(state.permissionPinValidity, newState.permissionPinValidity)) {
            permissionPinValidity.value = newState.permissionPinValidity
        }

        if (areDifferentAndValid(state.finishOnSuccess, newState.finishOnSuccess)) {
            finishOnSuccess.value = newState.finishOnSuccess
        }

        if (areDifferentAndValid(state.showConfirmationDialog, newState.showConfirmationDialog)) {
            confirmationDialog.value = newState.showConfirmationDialog!!.get()
        }

        if (areDifferentAndValid(state.finishOnSuccessError, newState.finishOnSuccessError)) {
            finishOnSuccessError.value = newState.finishOnSuccessError!!.get()
        }

        if (areDifferentAndValid(state.stopShareConfirmationDialogEvent, newState.stopShareConfirmationDialogEvent)) {
            stopShareConfirmationDialog.value = newState.stopShareConfirmationDialogEvent
        }
        // Assigned after all comparisons, so each one sees the previous snapshot.
        state = newState
    }

    /**
     * A null in the new state never counts as a change, so publishState cannot clear a value the
     * view already holds. The comparison uses equals.
     */
    private fun areDifferentAndValid(oldObject: Any?, newObject: Any?): Boolean {
        return newObject != null && newObject != oldObject
    }

    /**
     * Disposes every subscription, including any repository call still pending, so none of their
     * callbacks run afterwards.
     */
    override fun onCleared() {
        disposables.clear()
    }

    @Deprecated("Use live data instead")
    fun hasShareDetail(): Boolean {
        // True once a detail has been published into the stored state.
        return state.shareDetail != null
    }

    @Deprecated("Use live data instead")
    val isShareExpired: Boolean
        get() = expirationDate.value != null && shareExpirityDecider.isExpired(expirationDate.value!!)

    /**
     * Returns true when the screen may close now. It returns false when a confirmation dialog is
     * requested or a save has started, and in that case the view waits for finishOnSuccess or
     * finishOnSuccessError. isSpinnerWritable must already be set.
     */
    fun onBackPress(uiPin: String, uiNotificationsEnabled: Boolean): Boolean {
        return when (
            SharePermissionChangeDecider.getSharePermissionChangeDecision(
                state.permissionPinValidity,
                state.shareDetail,
                SharePermissionChangeDecider.SharePermissions(
                    state.isSpinnerWritable!!,
                    uiPin,
                    uiNotificationsEnabled
                )
            )
        ) {
            // Wrapping true in a new Unique sends the dialog request to confirmationDialog.
            SharePermissionChangeDecision.CHANGE_REQURES_CONFIRMATION_DIALOG -> {
                val newState = ShareDetailState.Builder(state).setShowConfrimationDialog(Unique(true)).build()
                publishState(newState)
                false
            }
            // Saves with finishOnSuccess set to true, so a successful update closes the screen. If
            // the PIN is invalid, only the validity is published and nothing is saved.
            SharePermissionChangeDecision.CHANGE_REQUIRES_PERMISSIONS_UPDATE -> {
                updatePermissions(
                    SharePermissions(
                        state.isSpinnerWritable!!,
                        uiPin,
                        state.resource.isContainer,
                        uiNotificationsEnabled
                    ),
                    true
                )
                false
            }
            else -> true
        }
    }
}
