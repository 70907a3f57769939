/*
 * Backs a photo timeline screen by exposing a paged TimelineDataSource as LiveData and turning
 * user actions into SingleLiveData events that the screen observes. initialize() must run before
 * the screen works, because it subscribes to the ContainerEvents streams, starts the data source,
 * and attaches the loading-error observer. Timeline and folder change events, together with
 * successful trash and rename calls, all lead to reloadPhotoTimeline, which invalidates the data
 * source and clears the selection. Repository work runs on the RxJava io scheduler, and results
 * are delivered on the main thread. Every Rx subscription goes into one CompositeDisposable, which
 * onCleared clears together with the forever observer.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.lib.util.Optional
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PCLDisplayFilterValidator
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclLocation
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogResult
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.TimelineDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ResourceLight
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineScreenModel
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The viewModelScope default uses the Main dispatcher with a SupervisorJob, so a failure in one
 * launched coroutine does not cancel the others started by startSearch.
 */
@Suppress("LongParameterList")
class TimelineViewModel(
    private val resourceRepository: ResourceRepository,
    private val pclProvider: PCLProvider,
    private val containerEvents: ContainerEvents,
    private val transferHelper: TransferHelper,
    private val timelineDataSource: TimelineDataSource,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val userInfoRepository: UserInfoRepository,
    private val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
) : ViewModel(), TimelineScreenModel {

    companion object {
        /**
         * Passed to containerEvents.resourceRenameObservable in observeRenameDialog to pick the
         * rename dialog result stream for this screen.
         */
        const val RENAME_DIALOG_EVENT_BUS_TAG = "timeline"
    }

    /**
     * Guards initialize and is never reset, so the subscriptions, the data source start and the
     * forever observer are set up at most once per instance.
     */
    private var initialized = false

    /**
     * Event outputs for the screen. They are set with value on the main thread, or with postValue
     * from callbacks that may run on another thread.
     */
    override val error = SingleLiveData<Throwable>()
    override val renameError = SingleLiveData<ResourceNameError>()
    override val renameDialog = SingleLiveData<Resource>()
    override val pclMessage = SingleLiveData<Optional<PCLMessage>>()
    override val moveActivity = SingleLiveData<Collection<Resource>>()
    override val copyActivity = SingleLiveData<Collection<Resource>>()
    override val resourceBrowserWithScrollingActivity = SingleLiveData<Resource>()
    override val resourceBrowserActivity = SingleLiveData<Resource>()
    override val viewFile = SingleLiveData<Pair<Resource, List<Resource>>>()
    override val startShareDialog = SingleLiveData<Resource>()
    /**
     * Not part of TimelineScreenModel. It is posted true on every account change event, with no
     * payload beyond that.
     */
    val accountChanged = SingleLiveData<Boolean>()
    override val clearSelection = SingleLiveData<Void>()
    override val startSearch = SingleLiveData<Boolean>()

    /**
     * These three come straight from the data source, so paging and loading state live in
     * timelineDataSource, not here.
     */
    override val pagedResources = timelineDataSource.pagedList
    override val loadingState = timelineDataSource.initialPageLoadingState
    override val legend = timelineDataSource.legendState

    private val disposables = CompositeDisposable()

    /**
     * Only LoadingState.Error reaches the error event. A SmartDriveException is passed on as is,
     * and any other exception is replaced by a SmartDriveException of type
     * NETWORK_RESPONSE_UNKNOWN_ERROR, so observers of error see only SmartDriveException from this
     * path.
     */
    private val httpConnectionErrorObserver = Observer<LoadingState> {
        if (it is LoadingState.Error) {
            if (it.exception is SmartDriveException) {
                error.postValue(it.exception)
            } else {
                error.postValue(SmartDriveException(ErrorType.NETWORK_RESPONSE_UNKNOWN_ERROR))
            }
        }
    }

    fun initialize() {
        if (!initialized) {
            initialized = true

            // The event subscriptions are made before timelineDataSource.initialize(), so changes
            // emitted during the first load still trigger a reload.
            observeAccountChanges()
            observeFolderChanges()
            observeTimelineChanges()
            observeRenameDialog()
            observeInternetConnectivityAndRetryFailedPagesWhenConnected()

            timelineDataSource.initialize()

            // observeForever is needed because a ViewModel has no lifecycle owner. The observer
            // must be removed in onCleared, or it would keep this instance reachable through
            // loadingState.
            loadingState.observeForever(httpConnectionErrorObserver)
        }
    }

    override fun reloadPhotoTimeline() {
        // Invalidating makes the data source load again, and the selection is cleared because
        // selected items may no longer be in the reloaded list.
        timelineDataSource.invalidate()
        clearSelection.call()
    }

    /**
     * The expression body returns the Boolean from disposables.add, which callers ignore.
     */
    private fun observeTimelineChanges() =
        disposables.add(
            containerEvents.timelineAlteredObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        reloadPhotoTimeline()
                    },
                    {
                        Timber.e(it)
                    }
                )
        )

    private fun observeRenameDialog() {
        disposables.add(
            containerEvents.resourceRenameObservable(RENAME_DIALOG_EVENT_BUS_TAG).subscribe(
                {
                    // A successful rename goes through rename(), which reloads the timeline when
                    // it finishes. A dialog error is shown through renameError, and creation
                    // results are ignored.
                    when (it) {
                        is ResourceNameDialogResult.SuccessRenaming ->
                            rename(it.resourceToRename, it.newName)
                        is ResourceNameDialogResult.Error -> renameError.value = it.error
                        // Only renaming is asked for here.
                        is ResourceNameDialogResult.SuccessCreating -> Unit
                    }
                },
                {
                    Timber.e(it)
                }
            )
        )
    }

    private fun observeAccountChanges() {
        disposables.add(
            containerEvents.accountChangesObservable()
                .subscribe(
                    {
                        // postValue is used because this subscription has no observeOn, so events
                        // can arrive on any thread.
                        accountChanged.postValue(true)
                    },
                    {
                        Timber.e(it, "Error while account changes")
                        CrashInfo.submitHandledCrash(it, "Error while account changes")
                    }
                )
        )
    }

    private fun observeFolderChanges() {
        disposables.add(
            containerEvents.folderChangesObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        reloadPhotoTimeline()
                    },
                    {
                        Timber.e(it, "Error while reloading timeline after copy or move")
                        CrashInfo.submitHandledCrash(it,
                            "Error while reloading timeline after copy or move")
                    }
                )
        )
    }

    override fun startSearch() {
        // Runs on the Main dispatcher of viewModelScope, so the result can be set with value
        // directly. The check is made for the account currently selected in
        // onlineStorageAccountManager.
        viewModelScope.launch {
            startSearch.value = userInfoRepository
                .isGeoDataExtracted(onlineStorageAccountManager.getSelectedAccountId())
        }
    }

    override fun displayPcl() {
        // The PCL lookup for the TIMELINE location runs on io. If the callable returned null, the
        // Maybe would complete without success and pclMessage would stay unchanged.
        disposables.add(Maybe.fromCallable { pclProvider.getMessageToDisplay(PCLDisplayFilterValidator(PclLocation.TIMELINE)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    pclMessage.postValue(it)
                },
                {
                    Timber.w(it, "Failed to fetch the pcl to display it")
                    CrashInfo.submitHandledCrash(it, "Failed to fetch the pcl to display")
                }
            )
        )
    }

    private fun observeInternetConnectivityAndRetryFailedPagesWhenConnected() {
        // The filter passes only events where available() is true, so losing the connection does
        // nothing. Regaining it retries the failed pages on the io thread.
        disposables.add(
            containerEvents.internetConnectivityObservable()
                .subscribeOn(Schedulers.io())
                .filter {
                    // only retry when internet returns
                    it.available()
                }
                .subscribe(
                    {
                        timelineDataSource.retryLastFailedPages()
                    },
                    {
                        CrashInfo.submitHandledCrash(it, "Error while observing account changes")
                    }
                )
        )
    }

    override fun onListScrolled(toPosition: Int, scrollSpeed: Int) {
        // Forwarded unchanged so the data source can decide what to prefetch from the position and
        // speed.
        timelineDataSource.onListScrolled(toPosition, scrollSpeed)
    }

    override fun openCopyActivity(resources: Collection<ResourceLight>) {
        // Selection items are ResourceLight, and each is converted with toResource before being
        // handed to the copy screen.
        copyActivity.value = resources.map { it.toResource() }
    }

    override fun openMoveActivity(resources: Collection<ResourceLight>) {
        moveActivity.value = resources.map { it.toResource() }
    }

    override fun moveToTrash(resources: Collection<ResourceLight>) {
        disposables.add(
            Completable.fromCallable {
                // The whole selection is trashed in one repository call on io. On success the
                // timeline reloads, and any failure is set on error on the main thread.
                resourceRepository.moveToTrash(
                    resources.map {
                        it.toResource()
                    }
                )
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Timber.d("Create share finished successfully")
                        reloadPhotoTimeline()
                    },
                    {
                        Timber.w(it, "Error in create share")
                        error.value = it
                    }
                )
        )
    }

    override fun openRenameDialog(resource: ResourceLight) {
        renameDialog.value = resource.toResource()
    }

    override fun openResourceBrowserActivity(resource: ResourceLight) {
        resourceBrowserWithScrollingActivity.value = resource.toResource()
    }

    override fun startShareDialog(resource: ResourceLight) {
        startShareDialog.value = resource.toResource()
    }

    override fun open(resource: ResourceLight) {
        // Pairs the tapped resource with every resource loaded so far, in list order, not only the
        // items on the current page.
        viewFile.value = Pair(resource.toResource(),
            getLoadedResources().map { it.toResource() }
        )
    }

    private fun getLoadedResources(): List<ResourceLight> {
        // Takes a snapshot of the current paged list. The type check drops non-resource items and
        // any null placeholders, and a missing list gives an empty result.
        return pagedResources.value?.toList()
            ?.filter { it is TimelineItem.Resource }
            ?.map { (it as TimelineItem.Resource).resource } ?: emptyList()
    }

    private fun rename(resource: Resource, newName: String) {
        // The rename runs on io. Success reloads the timeline so the new name shows, and a failure
        // goes to error on the main thread.
        disposables.add(
            Completable.fromCallable { resourceRepository.rename(resource, newName) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Timber.d("Rename finished successfully")
                        reloadPhotoTimeline()
                    },
                    {
                        Timber.w(it, "Error while renaming")
                        error.value = it
                    }
                )
        )
    }

    override fun downloadFilesWithDownloadManager(selectedItems: Set<ResourceLight>) {
        // Converted into a Set, so duplicate resources are passed to startDownload only once.
        transferHelper.startDownload(selectedItems.map { file ->
            file.toResource()
        }.toSet())
    }

    override fun onCleared() {
        // Disposing the Rx subscriptions first stops new events from reaching the data source
        // while it is being cleared.
        disposables.clear()
        timelineDataSource.onCleared()
        loadingState.removeObserver(httpConnectionErrorObserver)
    }
}
