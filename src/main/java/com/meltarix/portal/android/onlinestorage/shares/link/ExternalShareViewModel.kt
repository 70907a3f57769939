/*
 * Backs a screen that browses a shared link: it loads the listing of one folder of the share,
 * shows it through LiveData, and turns pin, expiry, not-found and network failures into screen
 * states. initialize must be called first, because it sets the lateinit account and share context,
 * restores or creates the state and then starts the first load and the event-bus subscriptions.
 * Each load runs through getShareDetails on the IO scheduler and hands its result to the main
 * thread. The navigation manager is created only after the first successful load, or restored from
 * a saved bundle, and it decides which folder later loads, uploads and folder creations target.
 * Rename, create-folder and move-to-trash requests are started from dialog events or UI calls and
 * reload the current folder when they succeed.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.explorer.navigation.NavigationManager
import com.meltarix.portal.android.onlinestorage.explorer.navigation.NavigationManagerFactory
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogResult
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.NavigationSegment
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.converter.ToResourceConverter
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShare
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.shares.ConnectedSharesRepository
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest
import com.meltarix.portal.android.onlinestorage.transfer.Source
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Every collaborator is passed in through the constructor. Most network and repository calls are
 * wrapped in Rx sources so they run on the IO scheduler.
 */
class ExternalShareViewModel(
    private val externalShareNetworkRequest: ExternalShareNetworkRequest,
    private val transferHelper: TransferHelper,
    private val externalShareContextEditor: ExternalShareContextEditor,
    private val listSorter: ResourceListSorter,
    private val externalShareAlteredEventBus: ExternalShareAlteredEventBus,
    private val resourceNameDialogEventBus: ResourceNameDialogEventBus,
    private val confirmationDialogEventBus: ConfirmationDialogEventBus,
    private val connectedSharesRepository: ConnectedSharesRepository
) : ViewModel() {

    /**
     * Holds the long-lived subscriptions and each current folder load, and is disposed in
     * onCleared.
     */
    private var disposables = CompositeDisposable()
    /**
     * Makes initialize run its body only once per ViewModel instance, so a recreated fragment
     * calling it again does not reload or subscribe twice.
     */
    private var initialized: Boolean = false
    /**
     * Stays null until the first successful load, or until a restore from a bundle that holds
     * navigation segments. The methods below check for null, except the currentScrollPosition
     * property and createFolder.
     */
    private var navigationManager: NavigationManager? = null
    private lateinit var accountId: AccountId
    /**
     * Holds the owner id, the share hash and the pin last tried. getShareDetails replaces it with
     * a copy that carries each new pin.
     */
    private lateinit var shareContext: ExternalShareContextWithPin
    private var sortOrder = SortOrder.MODIFICATION_DATE_DESC
    /**
     * Set to true once the share header has been expanded. parseShareInfo uses it to choose
     * whether the header keeps its last expanded state.
     */
    private var shareHeaderHasBeenShown = false

    /**
     * SingleLiveData is used for errors and dialog events so that each one is handled as a one-off
     * event rather than as lasting state.
     */
    private val error = SingleLiveData<Throwable>()
    val errorLiveData: LiveData<Throwable> = error

    private val shareContentState = MutableLiveData<ShareContentState>()
    val shareContentStateLiveData: LiveData<ShareContentState> = shareContentState

    private val title = MutableLiveData<String>()
    val titleLiveData: LiveData<String> = title

    private val shareInfo = MutableLiveData<ShareInfo>()
    val shareInfoLiveData: LiveData<ShareInfo> = shareInfo

    private val writableActionsVisibility = MutableLiveData<Boolean>()
    val writableActionsVisibilityLiveData: LiveData<Boolean> = writableActionsVisibility

    private val connectShareError = SingleLiveData<ConnectingShareErrorType>()
    val connectShareErrorLiveData: LiveData<ConnectingShareErrorType> = connectShareError

    private val resourceNameError = SingleLiveData<ResourceNameError>()
    val resourceNameErrorLiveData: LiveData<ResourceNameError> = resourceNameError

    private val moveToTrashConfirmationDialog = SingleLiveData<ConfirmationDialogFragment.ConfirmationDialogEvent>()
    val moveToTrashConfirmationDialogLiveData: LiveData<ConfirmationDialogFragment.ConfirmationDialogEvent> =
        moveToTrashConfirmationDialog

    private val gotoAllSharesVisibility = MutableLiveData<Boolean>()
    val gotoAllSharesVisibilityLiveData: LiveData<Boolean> = gotoAllSharesVisibility

    /**
     * Once set, this is never cleared, so the share is connected to the account at most once per
     * ViewModel.
     */
    private var connectShareToAccountDisposable: Disposable? = null
    /**
     * The expiry update and the pin update share this field, so only the first of the two to occur
     * runs during the ViewModel's life.
     */
    private var updateConnectedShareOnErrorDisposable: Disposable? = null
    /**
     * Refers to the latest folder load. It is removed from disposables before it is replaced,
     * which also disposes it.
     */
    private var shareDetailsDisposable: Disposable? = null

    /**
     * Uses !! on the navigation manager, so reading or writing this property before the first load
     * throws. storeCurrentScrollPosition is the version that checks for null.
     */
    var currentScrollPosition: ScrollPosition?
        get() = navigationManager!!.getCurrentScrollPosition()
        set(scrollPosition) {
            navigationManager!!.setCurrentScrollPosition(scrollPosition)
        }

    var isFileViewModeList = false

    /**
     * Bundle keys shared by initialize, which reads them, and onSaveInstanceState, which writes
     * them.
     */
    companion object {
        private const val STATE_SHARE_CONTEXT = "state_share_context"
        private const val STATE_SORT_ORDER = "state_sort_order"
        private const val STATE_WRITABLE_ACTIONS_VISIBILITY = "state_writable_actions_visibility"
        private const val STATE_TITLE = "state_title"
        private const val STATE_SHARE_HEADER_SHOWN = "STATE_SHARE_HEADER_SHOWN"
    }

    /**
     * allowGotoAllShares only sets the visibility LiveData for that action. The other arguments
     * are used only when there is no saved state, except accountId, which is always stored.
     */
    fun initialize(
        savedInstanceState: Bundle?,
        ownerId: String,
        shareHash: String,
        accountId: AccountId,
        allowGotoAllShares: Boolean = true
    ) {
        if (initialized) {
            return
        }
        initialized = true
        this.accountId = accountId

        if (savedInstanceState != null) {
            // If the bundle holds no navigation segments, the manager stays null and is created
            // again after the next successful load.
            if (NavigationManagerFactory.isRestorableFromBundle(savedInstanceState)) {
                navigationManager = NavigationManagerFactory.restoreOrCreate(
                    savedInstanceState,
                    NavigationManagerFactory.createRootSegment()
                )
            }
            // The !! assumes the bundle was filled by onSaveInstanceState. A bundle without the
            // share context throws here.
            shareContext = savedInstanceState.getParcelable(STATE_SHARE_CONTEXT)!!
            // The sort order is stored as its string value. A missing or unknown string makes
            // fromString return null, and the !! then throws.
            sortOrder = SortOrder.fromString(savedInstanceState.getString(STATE_SORT_ORDER))!!
            writableActionsVisibility.value = savedInstanceState.getBoolean(STATE_WRITABLE_ACTIONS_VISIBILITY)
            title.value = savedInstanceState.getString(STATE_TITLE)
            shareHeaderHasBeenShown = savedInstanceState.getBoolean(STATE_SHARE_HEADER_SHOWN)
        } else {
            // A fresh start has no pin yet. If the share needs one, the first load fails with
            // PinMissingException and the state becomes REQUIRE_PIN.
            shareContext = ExternalShareContextWithPin(ExternalShareContext(ownerId, shareHash), null)
        }

        gotoAllSharesVisibility.value = allowGotoAllShares
        // Registers the share, without a pin, before the first request. getShareDetails registers
        // it again with the pin once a load succeeds.
        externalShareContextEditor.addExternalShare(shareContext.externalShareContext)
        requestFolderContent()
        // The subscriptions start after the first load has been requested. That load is
        // asynchronous, so no result can reach the screen before these are in place.
        observeExternalShareAlteration()
        observeRenameDialog()
        observeCreateFolderNameDialog()
        observeMoveToTrashConfirmationDialog()
    }

    // Reloads the list when a file was uploaded into the currently shown folder
    private fun observeExternalShareAlteration() {
        // The filter drops every event while no folder is open yet. It also drops events whose
        // data does not match the id of the current folder, so an upload into any other folder
        // causes no reload.
        disposables.add(externalShareAlteredEventBus.events
            .filter { (type, data) ->
                navigationManager != null &&
                    type == ExternalShareAlteredEventBus.EventType.FILE_UPLOADED &&
                    data == navigationManager!!.getCurrentNavigationSegment().resource.resourceId
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ refresh() }, { Timber.e(it) }))
    }

    /**
     * The defaults load the root of the share with the pin already known. A caller that is
     * submitting a pin passes only the pin and gets the root.
     */
    fun getShareDetails(
        resourceId: String = SmartDriveCommunicator.getAliases().root,
        pin: String? = shareContext.pin
    ) {
        // The pin is stored before the request, so later rename, create, trash and save-state
        // calls use it even if the server turns out to reject it.
        shareContext = shareContext.copy(pin = pin)
        // The LOADING flag is true only while no navigation manager exists, which is during the
        // very first load.
        shareContentState.value = ShareContentState.LOADING(navigationManager == null)
        // Removing the previous load from the CompositeDisposable disposes it, so an older request
        // that is still running cannot overwrite the result of a newer one.
        shareDetailsDisposable?.let { disposables.remove(it) }
        shareDetailsDisposable = Single.fromCallable {
            externalShareNetworkRequest.getShareDetails(
                shareContext.externalShareContext.ownerId,
                shareContext.externalShareContext.shareHash,
                resourceId,
                pin
            )
        }
            .map<ExternalShareState> { shareDetails ->
                externalShareContextEditor.addExternalShare(shareContext.externalShareContext, pin)
                // All of this runs on the IO thread. Any exception thrown here, such as the !!
                // inside parseShareInfo, reaches the error branch below.
                var shareInfo: ShareInfo
                // Header info and the account connection are handled only for the share root. A
                // subfolder gets a placeholder ShareInfo with expiration -1, not writable and not
                // expanded.
                if (resourceId == SmartDriveCommunicator.getAliases().root) {
                    connectExternalShareToAccountIfNeeded(shareDetails)
                    shareInfo = parseShareInfo(shareDetails)
                } else {
                    shareInfo = ShareInfo(-1, false, false, false)
                }
                // This must run before decideWritableActionsVisibility, because on the first load
                // isRoot() stays true only until the manager exists and is at its root segment.
                initializeNavigationManagerIfNeeded(resourceId, shareDetails)
                decideWritableActionsVisibility(shareDetails)
                val resources = mapResponseToResources(shareDetails)
                // Registers the listed resources together with the share context.
                externalShareContextEditor.addExternalResources(resources, shareContext.externalShareContext)
                return@map ExternalShareState(resources.toMutableList(), shareInfo)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { state ->
                    shareContentState.value = ShareContentState.LOADED(state.resources)
                    // Both values are set on the main thread after the load succeeds. The header
                    // info follows the list state.
                    shareInfo.value = state.shareInfo
                },
                {
                    // Any failed load hides the write actions, even when the failure is only a
                    // missing or wrong pin.
                    writableActionsVisibility.postValue(false)
                    // The checks run in order. A network failure is recognised only when it is a
                    // SmartDriveException whose type reports a network problem; every other
                    // exception falls through to the unknown case.
                    if (it is ExternalShareNetworkRequest.PinMissingException) {
                        shareContentState.value = ShareContentState.REQUIRE_PIN
                        // Records on the stored connected share that a pin is needed.
                        updateShareHasPin()
                    } else if (it is ExternalShareNetworkRequest.WrongPinException) {
                        shareContentState.value = ShareContentState.WRONG_PIN
                    } else if (it is ExternalShareNetworkRequest.ExpiredShareException) {
                        shareContentState.value = ShareContentState.ERROR.EXPIRED_SHARE
                        // Marks the stored connected share as expired, so other screens can show
                        // it that way.
                        updateShareHasExpired()
                    } else if (it is ExternalShareNetworkRequest.NotFoundException) {
                        // The final state comes from handleNotFoundShare, which sets it
                        // asynchronously because it must first look the share up in the
                        // repository.
                        handleNotFoundShare()
                    } else if (it is SmartDriveException && it.type.isNetworkException()) {
                        shareContentState.value = ShareContentState.ERROR.CONNECTION_PROBLEM
                        error.value = it
                    } else {
                        // Any other exception is shown as UNKNOWN and is also sent to crash
                        // tracking.
                        handleGetDetailsUnknownException(it)
                    }
                }
            )
        // Adding the load to the composite lets onCleared dispose it and lets the next load remove
        // it.
        disposables.add(shareDetailsDisposable!!)
    }

    /**
     * Expects the response to contain a share whose first entry is not null. Otherwise an
     * exception is thrown inside the load and is handled as an unknown error.
     */
    private fun parseShareInfo(shareDetails: ResponseInfo): ShareInfo {
        val responseShare: ResponseShare = shareDetails.share!!
        val share: ResponseShare.Share = responseShare.share[0]!!
        // A share without an expiration gets -1.
        val expirationTime = share.expirationMillis ?: -1L
        val writable: Boolean = share.resourcePermission.writable
        // Until the header has been expanded once, it is always shown expanded. After that it
        // keeps its current state, defaulting to expanded when no info exists yet. For example, if
        // the user expands the header and then collapses it, a refresh keeps it collapsed.
        val isExpanded = if (shareHeaderHasBeenShown) (shareInfo.value == null || shareInfo.value!!.isExpanded) else true
        return ShareInfo(expirationTime, writable, true, isExpanded)
    }

    /**
     * The subscription has no scheduler operators, so it runs on the thread the bus emits on. The
     * setValue calls assume that this is the main thread.
     */
    private fun observeRenameDialog() {
        disposables.add(resourceNameDialogEventBus.getEvents("EXTERNAL_SHARE_RENAME_TAG")
            .subscribe({ result ->
                if (result is ResourceNameDialogResult.SuccessRenaming) {
                    val state = shareContentState.value
                    // Renaming happens only while a list is loaded and the new name actually
                    // differs, which avoids a request that would change nothing.
                    if (state is ShareContentState.LOADED && isNameChanged(state, result)) {
                        rename(result)
                    }
                } else if (result is ResourceNameDialogResult.Error) {
                    resourceNameError.setValue(result.error)
                }
            }, { Timber.e(it) }))
    }

    private fun observeMoveToTrashConfirmationDialog() {
        disposables.add(confirmationDialogEventBus.getEvents("MOVE_TO_TRASH_CONFIRMATION_TAG")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ moveToTrashConfirmationDialog.setValue(it) }, { Timber.e(it) }))
    }

    private fun observeCreateFolderNameDialog() {
        disposables.add(resourceNameDialogEventBus.getEvents("EXTERNAL_SHARE_CREATE_FOLDER_TAG")
            .subscribe({ result ->
                if (result is ResourceNameDialogResult.SuccessCreating) {
                    if (shareContentState.value is ShareContentState.LOADED) {
                        createFolder(result.newName)
                    }
                } else if (result is ResourceNameDialogResult.Error) {
                    resourceNameError.setValue(result.error)
                }
            }, { Timber.e(it) }))
    }

    /**
     * The subscription is not kept. When it succeeds, it reloads the current folder so the new
     * name appears.
     */
    @SuppressLint("CheckResult")
    private fun rename(resourceNameResult: ResourceNameDialogResult.SuccessRenaming) {
        Completable.fromCallable {
            externalShareNetworkRequest.renameResource(
                shareContext.externalShareContext.ownerId,
                shareContext.externalShareContext.shareHash,
                resourceNameResult.resourceToRename.resourceId,
                resourceNameResult.newName,
                shareContext.pin
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ refresh() }, { error.setValue(it) })
    }

    /**
     * Returns false only when the listed resource with the same id already has the new name.
     * Renaming "a.txt" to "a.txt" gives false, and a resource that is not in the list gives true.
     */
    private fun isNameChanged(
        state: ShareContentState.LOADED,
        resourceNameResult: ResourceNameDialogResult.SuccessRenaming
    ): Boolean {
        return state.resources.none { resource ->
            resource.resourceId == resourceNameResult.resourceToRename.resourceId &&
                resource.name == resourceNameResult.newName
        }
    }

    /**
     * Writes an expiration of 1 ms after the epoch, a time already in the past. The result is only
     * logged.
     */
    private fun updateShareHasExpired() {
        if (updateConnectedShareOnErrorDisposable == null) {
            updateConnectedShareOnErrorDisposable = Single.fromCallable {
                connectedSharesRepository.updateConnectedShareOnError(
                    accountId,
                    shareContext.externalShareContext,
                    shareExpirationMillis = 1L
                )
            }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { Timber.v("Share expiration millis updated!") },
                    { Timber.e(it, "Couldn't update share expiration millis") }
                )
        }
    }

    /**
     * Sets the stored share's pin flag to true. The result is only logged.
     */
    private fun updateShareHasPin() {
        if (updateConnectedShareOnErrorDisposable == null) {
            updateConnectedShareOnErrorDisposable = Single.fromCallable {
                connectedSharesRepository.updateConnectedShareOnError(
                    accountId,
                    shareContext.externalShareContext,
                    true
                )
            }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { Timber.v("Share hasPin set to true!") },
                    { Timber.e(it, "Couldn't set hasPin value") }
                )
        }
    }

    /**
     * The whole check runs on the IO thread, so states are sent with postValue. A connected share
     * is deleted, and a CONNECTED_SHARE_MODIFIED event is posted so that listeners can react. If
     * the lookup itself fails, the state falls back to NOT_FOUND.
     */
    @SuppressLint("CheckResult")
    private fun handleNotFoundShare() {
        Completable.fromCallable {
            if (connectedSharesRepository.isShareConnected(shareContext.externalShareContext)) {
                shareContentState.postValue(ShareContentState.ERROR.NOT_FOUND_CONNECTED)
                connectedSharesRepository.deleteShare(shareContext.externalShareContext.shareHash)
                externalShareAlteredEventBus.post(
                    ExternalShareAlteredEventBus.Event(ExternalShareAlteredEventBus.EventType.CONNECTED_SHARE_MODIFIED)
                )
            } else {
                shareContentState.postValue(ShareContentState.ERROR.NOT_FOUND)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {},
                {
                    shareContentState.postValue(ShareContentState.ERROR.NOT_FOUND)
                    Timber.w(it, "Error while trying to figure out if share is connected")
                }
            )
    }

    /**
     * Called from the load's map step on the IO thread, but the result is observed on the main
     * thread. Every failure is shown through connectShareError, and only UNKNOWN and LIMIT_REACHED
     * are also reported to crash tracking.
     */
    private fun connectExternalShareToAccountIfNeeded(shareDetails: ResponseInfo) {
        if (connectShareToAccountDisposable == null) {
            connectShareToAccountDisposable = Single.fromCallable {
                connectedSharesRepository.createOrUpdateConnectedShare(
                    accountId,
                    shareContext.externalShareContext,
                    shareDetails
                )
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Timber.v("Share connected to the account!")
                    },
                    {
                        val errorType = ConnectingShareErrorType.fromThrowable(it)
                        connectShareError.value = errorType
                        if (errorType == ConnectingShareErrorType.UNKNOWN) {
                            CrashInfo.submitHandledCrash(it, "Share couldn't connect to the account")
                        } else if (errorType == ConnectingShareErrorType.LIMIT_REACHED) {
                            CrashInfo.submitHandledCrash(it, "Share couldn't connect to the account. Limit reached")
                        }
                    }
                )
        }
    }

    /**
     * Changes the visibility only at the root and only when the response lists at least one share
     * entry. In a subfolder the earlier value is kept.
     */
    private fun decideWritableActionsVisibility(shareDetails: ResponseInfo) {
        val share = shareDetails.share
        if (isRoot() && share != null && !share.share.isEmpty()) {
            writableActionsVisibility.postValue(share.share[0].resourcePermission.writable)
        }
    }

    private fun handleGetDetailsUnknownException(exception: Throwable) {
        shareContentState.value = ShareContentState.ERROR.UNKNOWN
        error.value = exception
        CrashInfo.submitHandledCrash(exception, "Unknown exception when getSharedDetails")
    }

    /**
     * The first loaded folder becomes the root segment and is named from the response. The title
     * is posted because this runs on the IO thread.
     */
    private fun initializeNavigationManagerIfNeeded(initialResourceId: String, shareDetails: ResponseInfo) {
        if (navigationManager == null) {
            val navigationSegment =
                NavigationManagerFactory.createSegment(initialResourceId, shareDetails.info.name)
            navigationManager = NavigationManagerFactory.restoreOrCreate(null, navigationSegment)
            title.postValue(navigationManager!!.getCurrentNavigationSegment().resource.name)
        }
    }

    /**
     * A container returns its children converted and sorted by the current order. A single shared
     * file returns a one-element list of itself.
     */
    private fun mapResponseToResources(shareDetails: ResponseInfo): List<Resource> {
        return if (shareDetails.info.isContainer) {
            val convertedResources = ToResourceConverter.convert(shareDetails.info.children, true)
            listSorter.getSortedList(convertedResources, sortOrder)
        } else {
            listOf(ToResourceConverter.convert(shareDetails))
        }
    }

    /**
     * Sorting is applied while the response is mapped, so a change of order starts a new network
     * load instead of reordering the current list.
     */
    fun changeSortOrder(sortOrder: SortOrder) {
        if (this.sortOrder != sortOrder) {
            this.sortOrder = sortOrder
            requestFolderContent()
        }
    }

    fun getCurrentSortOrder(): SortOrder {
        return sortOrder
    }

    /**
     * The folder is created inside the folder currently open. The !! relies on the caller's LOADED
     * check, since LOADED is only set after a successful load, and such a load always creates the
     * manager.
     */
    @SuppressLint("CheckResult")
    private fun createFolder(folderName: String) {
        Completable.fromCallable {
            externalShareNetworkRequest.createContainerResource(
                shareContext.externalShareContext.ownerId,
                shareContext.externalShareContext.shareHash,
                navigationManager!!.getCurrentNavigationSegment().resource.resourceId,
                folderName,
                shareContext.pin
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { refresh() },
                {
                    // Duplicate names, invalid names and network failures are only shown to the
                    // user. Every other error is shown and also reported to crash tracking.
                    if (it is SmartDriveException) {
                        val type = it.type
                        if (type == ErrorType.GENERAL_DUPLICATE_FOLDER ||
                            type == ErrorType.GENERAL_NAME_NOT_VALID ||
                            type.isNetworkException()
                        ) {
                            error.value = it
                            return@subscribe
                        }
                    }
                    error.value = it
                    CrashInfo.submitHandledCrash(it, "Unknown exception when creating a folder in external share")
                }
            )
    }

    /**
     * The subscription is not kept. A partial multipart error still triggers a refresh, so the
     * items that were trashed disappear from the list.
     */
    @SuppressLint("CheckResult")
    fun moveResourcesToTrash(resourceIds: List<String>) {
        Completable.fromCallable {
            externalShareNetworkRequest.moveResourcesToTrash(
                shareContext.externalShareContext.ownerId,
                shareContext.externalShareContext.shareHash,
                resourceIds,
                shareContext.pin
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { refresh() },
                {
                    if (it is SmartDriveException && it.type.isNetworkException()) {
                        error.value = it
                    } else if (it is SmartDriveException && it.type === ErrorType.GENERAL_MULTIPART_PARTIAL_ERROR) {
                        error.value = it
                        refresh()
                    } else {
                        error.value = it
                        CrashInfo.submitHandledCrash(it, "Unknown exception when trashing resources in external share")
                    }
                }
            )
    }

    @SuppressLint("CheckResult")
    fun downloadResources(resources: Set<Resource>) {
        // The share context, including its pin, goes to the transfer helper so the download can
        // reach the share.
        transferHelper.startDownloadOfExternalResource(resources, shareContext)
    }

    /**
     * Uploads go into the folder currently open. Before the first successful load, the call does
     * nothing except log.
     */
    fun uploadResources(uris: List<Uri>) {
        if (navigationManager != null) {
            val sources = Source.fromUris(uris)
            val targetResourceId = navigationManager!!.getCurrentNavigationSegment().resource.resourceId
            transferHelper.startManualUploadIntoSharedFolder(sources, targetResourceId, shareContext)
        } else {
            Timber.e("Trying to uploadResources() before initializing navigationManager")
        }
    }

    /**
     * Returns true when the manager moved up a level and started a reload. It returns false at the
     * root or before any load has succeeded, so the caller can handle the back press.
     */
    fun backPressed(): Boolean {
        if (navigationManager != null && navigationManager!!.goUp()) {
            requestFolderContent()
            return true
        }
        return false
    }

    /**
     * Counts as the root while no navigation manager exists, which lets the first load be treated
     * as the root.
     */
    fun isRoot(): Boolean = navigationManager?.isRoot() ?: true

    /**
     * Once the manager exists, the title is set at once from the current segment and that folder
     * is loaded. Before that, the root alias is loaded, and the title is set later by
     * initializeNavigationManagerIfNeeded.
     */
    private fun requestFolderContent() {
        if (navigationManager != null) {
            title.value = navigationManager!!.getCurrentNavigationSegment().resource.name
            getShareDetails(navigationManager!!.getCurrentNavigationSegment().resource.resourceId)
        } else {
            getShareDetails()
        }
    }

    fun refresh() {
        requestFolderContent()
    }

    /**
     * The scroll position of the folder being left is stored before going down, so it is saved
     * with that folder's segment when the user goes back up. The call is ignored before the first
     * load.
     */
    fun openFolder(resource: Resource, scrollPosition: ScrollPosition?) {
        if (navigationManager != null) {
            storeCurrentScrollPosition(scrollPosition)
            navigationManager!!.goDown(NavigationSegment(resource))
            requestFolderContent()
        }
    }

    fun storeCurrentScrollPosition(scrollPosition: ScrollPosition?) {
        if (navigationManager != null) {
            navigationManager!!.setCurrentScrollPosition(scrollPosition)
        }
    }

    /**
     * The shown flag only ever goes from false to true. If no share info exists yet, the copy
     * stays null.
     */
    fun onShareHeaderStateChanged(expanded: Boolean) {
        shareHeaderHasBeenShown = shareHeaderHasBeenShown || expanded
        shareInfo.setValue(shareInfo.value?.copy(isExpanded = expanded))
    }

    /**
     * Navigation segments are written only when the manager exists. A missing title is saved as an
     * empty string, and missing write visibility as false.
     */
    fun onSaveInstanceState(outState: Bundle) {
        if (navigationManager != null) {
            NavigationManagerFactory.storeNavigationSegments(outState, navigationManager!!.getNavigationSegments())
        }
        outState.putParcelable(STATE_SHARE_CONTEXT, shareContext)
        outState.putString(STATE_SORT_ORDER, sortOrder.value)
        outState.putBoolean(STATE_WRITABLE_ACTIONS_VISIBILITY, writableActionsVisibility.value ?: false)
        outState.putString(STATE_TITLE, title.value ?: "")
        outState.putBoolean(STATE_SHARE_HEADER_SHOWN, shareHeaderHasBeenShown)
    }

    /**
     * Disposes every subscription in the composite, including the dialog and event-bus observers
     * and the current load.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
