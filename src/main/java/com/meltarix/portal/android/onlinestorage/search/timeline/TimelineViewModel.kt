/*
 * Exposes the photo timeline to its screen as LiveData and turns user actions and app-wide events
 * into work on a shared paged data source. Screen actions take ResourceLight items, convert them
 * to Resource, and either publish them on an event field for the UI or run repository calls on the
 * io scheduler, which reload the timeline when they succeed. initialize must run first, because it
 * starts the account, folder, timeline, rename, connectivity and (for search) search-parameter
 * subscriptions. All Rx subscriptions share one CompositeDisposable, and onCleared tears them down
 * together with the data source and the forever observer.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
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
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ResourceLight
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PagedDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlight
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
 * Every collaborator is injected, so the paging source, repositories and event buses can be
 * swapped in tests, and the coroutine scope defaults to the main dispatcher with a SupervisorJob.
 */
class TimelineViewModel(
    private val resourceRepository: ResourceRepository,
    private val pclProvider: PCLProvider,
    private val containerEvents: ContainerEvents,
    private val transferHelper: TransferHelper,
    private val timelineSearchEventBus: TimelineSearchEventBus,
    private val timelineDataSource: PagedDataSource<TimelineItem>,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val userInfoRepository: UserInfoRepository,
    private val timelineSearchSpotlight: TimelineSearchSpotlight,
    private val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
) : ViewModel(), TimelineScreenModel {

    /**
     * Guards initialize so that the subscriptions and the forever observer are registered once per
     * instance; later calls are ignored even if they pass a different timeline type or search
     * params.
     */
    private var initialized = false

    override val error: SingleLiveData<Throwable> = SingleLiveData()
    override val renameError: SingleLiveData<ResourceNameError> = SingleLiveData()
    override val renameDialog: SingleLiveData<Resource> = SingleLiveData()

    override val pclMessage: SingleLiveData<Optional<PCLMessage>> = SingleLiveData()

    override val moveActivity: SingleLiveData<Collection<Resource>> = SingleLiveData()
    override val copyActivity: SingleLiveData<Collection<Resource>> = SingleLiveData()
    override val resourceBrowserWithScrollingActivity: SingleLiveData<Resource> = SingleLiveData()
    override val resourceBrowserActivity: SingleLiveData<Resource> = SingleLiveData()
    override val viewFile: SingleLiveData<Pair<Resource, List<ResourceBasic>>> = SingleLiveData()

    override val startShareDialog: SingleLiveData<Resource> = SingleLiveData()
    override val startSearch: SingleLiveData<Boolean> = SingleLiveData()

    val accountChanged: SingleLiveData<Boolean> = SingleLiveData()
    override val clearSelection: SingleLiveData<Void> = SingleLiveData()

    /**
     * Each page list emitted by the data source goes through addFooter, so the screen may see one
     * extra Footer entry that the source itself never holds.
     */
    override val pagedResources: LiveData<List<TimelineItem>> =
        Transformations.map(timelineDataSource.pagedList) {
            addFooter(it)
        }

    /**
     * This is the data source's own LiveData object, not a copy, so values written here (LOADING
     * before a reload) are seen by the source and by the screen alike.
     */
    override val loadingState: MutableLiveData<LoadingState> = timelineDataSource.initialPageLoadingState

    override val legend: MutableLiveData<LegendState> = timelineDataSource.legendState

    val searchSpotlightShow = SingleLiveData<Void>()

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Turns any Error loading state into a throwable on the error field; an exception that is not
     * a SmartDriveException is replaced by a SmartDriveException of type
     * NETWORK_RESPONSE_UNKNOWN_ERROR, so observers of error always receive that type from this
     * path.
     */
    private val httpConnectionErrorObserver = Observer<LoadingState> { state ->
        if (state is LoadingState.Error) {
            when (val exception = state.exception) {
                is SmartDriveException -> error.postValue(exception)
                else -> error.postValue(SmartDriveException(ErrorType.NETWORK_RESPONSE_UNKNOWN_ERROR))
            }
        }
    }

    fun initialize(
        showPreview: Boolean,
        timelineType: TimelineType,
        timelineSearchParams: TimelineSearchParams? = null
    ) {
        if (!initialized) {
            initialized = true
            observeAccountChanges()
            observeFolderChanges()
            observeTimelineChanges()
            observeRenameDialog()
            observeInternetConnectivityAndRetryFailedPagesWhenConnected()
            // A regular timeline starts loading at once, while a search timeline loads only when
            // params are given here or arrive later on the search event bus; for any other
            // timeline type nothing starts loading here.
            if (timelineType == TimelineType.TIMELINE_REGULAR) {
                timelineDataSource.initialize(showPreview)
            } else if (timelineType == TimelineType.TIMELINE_SEARCH) {
                observeTimelineSearchParamChanges()
                if (timelineSearchParams != null) {
                    // LOADING is set before the params are handed over so the screen shows
                    // progress from the moment the search starts rather than after the first page
                    // result.
                    loadingState.value = LoadingState.LOADING
                    timelineDataSource.updateSearchParams(timelineSearchParams)
                }
            }
            // Registered last and with observeForever, so the error mapping works without a
            // lifecycle owner; onCleared must remove it again.
            loadingState.observeForever(httpConnectionErrorObserver)
        }
    }

    fun maybeShowTimelineSearchSpotlight() {
        disposables.add(
            Maybe.create<Boolean> {
                if (timelineSearchSpotlight.shouldDisplayTimelineSearchSpotlight()) {
                    timelineSearchSpotlight.onTimelineSearchSpotlightDisplayed()
                    it.onSuccess(true)
                } else {
                    it.onComplete()
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { searchSpotlightShow.call() },
                    {
                        CrashInfo.submitHandledCrash(
                            it,
                            "Failed decide weather show timeline search spotlight"
                        )
                    })
        )
    }

    /*
    This refreshes the whole view model.
    */
    fun onAccountChanged() {
        // A hard invalidation is used here and a soft one in reloadPhotoTimeline; unlike that
        // method, no LOADING state is written first.
        timelineDataSource.invalidateHard()
        clearSelection.call()
    }

    /*
    This reloads the photo timeline.
    */
    override fun reloadPhotoTimeline() {
        // Callers include the folder and timeline event subscriptions, moveToTrash and rename, so
        // each of those ends by resetting loading state, invalidating the source and clearing the
        // selection.
        loadingState.value = LoadingState.LOADING
        timelineDataSource.invalidateSoft()
        clearSelection.call()
    }

    @SuppressLint("CheckResult")
    private fun observeTimelineChanges() =
        disposables.add(
            containerEvents.timelineAlteredObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { reloadPhotoTimeline() },
                    {
                        CrashInfo.submitHandledCrash(
                            it,
                            "Error while observing timeline changes"
                        )
                    }
                )
        )

    @SuppressLint("CheckResult")
    private fun observeTimelineSearchParamChanges() =
        disposables.add(
            timelineSearchEventBus.getEvents()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { params ->
                        loadingState.value = LoadingState.LOADING
                        // Each new set of search params replaces the previous query and clears the
                        // selection, because the selected items may no longer be in the new
                        // result.
                        timelineDataSource.updateSearchParams((params))
                        clearSelection.call()
                    },
                    {
                        CrashInfo.submitHandledCrash(
                            it,
                            "Error while observing timeline search params changes"
                        )
                    }
                )
        )

    @SuppressLint("CheckResult")
    private fun observeRenameDialog() {
        // Only rename results carrying this screen's tag are delivered. No observeOn is applied,
        // and renameError is set through value, which LiveData accepts only on the main thread.
        disposables.add(
            containerEvents.resourceRenameObservable(RENAME_DIALOG_EVENT_BUS_TAG).subscribe(
                { result ->
                    when (result) {
                        is ResourceNameDialogResult.SuccessRenaming -> {
                            // A successful dialog result only supplies the new name; the actual
                            // rename runs afterwards in rename, which can still fail and report on
                            // error.
                            rename(result.resourceToRename, result.newName)
                        }

                        is ResourceNameDialogResult.Error -> {
                            renameError.value = result.error
                        }
                        else -> {
                            //Empty
                        }
                    }
                },
                Timber::e
            )
        )
    }

    @SuppressLint("CheckResult")
    private fun observeAccountChanges() {
        disposables.add(
            containerEvents.accountChangesObservable().subscribe(
                {
                    // Only raises the accountChanged signal, using postValue so any thread may
                    // emit; the reload itself happens when onAccountChanged is called.
                    accountChanged.postValue(true)
                },
                {
                    Timber.e(it, "Error while account changes")
                    CrashInfo.submitHandledCrash(
                        it,
                        "Error while account changes"
                    )
                }
            )
        )
    }

    @SuppressLint("CheckResult")
    private fun observeFolderChanges() {
        disposables.add(
            containerEvents.folderChangesObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { reloadPhotoTimeline() },
                    { exception ->
                        Timber.e(exception, "Error while reloading timeline after copy or move")
                        CrashInfo.submitHandledCrash(
                            exception,
                            "Error while reloading timeline after copy or move"
                        )
                    }
                )
        )
    }

    @SuppressLint("CheckResult")
    override fun displayPcl() {
        disposables.add(
            Maybe.fromCallable { pclProvider.getMessageToDisplay(PCLDisplayFilterValidator(PclLocation.TIMELINE)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ message ->
                    pclMessage.postValue(message)
                }, {
                    Timber.w(it, "Failed to fetch the pcl to display it")
                    CrashInfo.submitHandledCrash(
                        it,
                        "Failed to fetch the pcl to display"
                    )
                })
        )
    }

    @SuppressLint("CheckResult")
    private fun observeInternetConnectivityAndRetryFailedPagesWhenConnected() {
        disposables.add(
            containerEvents.internetConnectivityObservable().subscribeOn(Schedulers.io())
                .filter {
                    it.available()
                }
                .subscribe(
                    {
                        timelineDataSource.retryLastFailedPages()
                    },
                    {
                        CrashInfo.submitHandledCrash(
                            it,
                            "Error while observing account changes"
                        )
                    })
        )
    }

    override fun onListScrolled(toPosition: Int, scrollSpeed: Int) {
        // The position and speed are passed through unchanged; the data source decides which pages
        // to load from them.
        timelineDataSource.onListScrolled(toPosition, scrollSpeed)
    }

    override fun openCopyActivity(resources: Collection<ResourceLight>) {
        // The items are converted to full Resource objects because the copy and move screens take
        // Resource collections, not the light timeline items.
        copyActivity.value = resources.map { it.toResource() }
    }

    override fun openMoveActivity(resources: Collection<ResourceLight>) {
        moveActivity.value = resources.map { it.toResource() }
    }

    @SuppressLint("CheckResult")
    override fun moveToTrash(resources: Collection<ResourceLight>) {
        disposables.add(
            Completable.fromCallable {
                // The repository call runs on the io scheduler; on success the timeline is
                // reloaded so trashed items disappear, and on failure the exception goes to error
                // on the main thread.
                resourceRepository.moveToTrash(resources.map { it.toResource() })
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Timber.d("moveToTrash finished successfully")
                        reloadPhotoTimeline()
                    },
                    { exception ->
                        Timber.w(exception, "Error in moveToTrash")
                        error.value = exception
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
        // The viewer receives the tapped resource together with every resource currently loaded,
        // so it can offer the neighbouring items of the same list.
        viewFile.value = Pair(resource.toResource(), getLoadedResources())
    }

    override fun startSearch() {
        // The result of isGeoDataExtracted for the selected account becomes the Boolean on
        // startSearch, set on the scope's main dispatcher.
        viewModelScope.launch {
            startSearch.value =
                userInfoRepository.isGeoDataExtracted(onlineStorageAccountManager.getSelectedAccountId())
        }
    }

    private fun getLoadedResources(): List<ResourceLight> =
        mutableListOf<ResourceLight>().apply {
            // Reads the current snapshot only: with no list loaded yet the result is empty, and
            // header, footer and other non-Resource items are skipped. For example, [Header,
            // Resource a, Resource b, Footer] gives [a, b].
            pagedResources.value?.toList()?.forEach { photoItem ->
                when (photoItem) {
                    is TimelineItem.Resource -> add(photoItem.resource)
                    else -> {
                        //no op
                    }
                }
            }
        }

    @SuppressLint("CheckResult")
    private fun rename(resource: Resource, newName: String) {
        disposables.add(
            Completable.fromCallable {
                // Called only from the rename dialog subscription, with the same io-then-main
                // threading and error path as moveToTrash.
                resourceRepository.rename(resource, newName)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Timber.d("Rename finished successfully")
                        reloadPhotoTimeline()
                    },
                    { exception ->
                        Timber.w(exception, "Error while renaming")
                        error.value = exception
                    }
                )
        )
    }

    override fun downloadFilesWithDownloadManager(selectedItems: Set<ResourceLight>) {
        // The converted resources are collected into a set before being passed to the transfer
        // helper.
        transferHelper.startDownload(
            selectedItems.map { item ->
                item.toResource()
            }.toSet()
        )
    }

    // A footer is appended when the list holds more items than the media item count
    // and the media item count is above 30.
    private fun addFooter(list: List<TimelineItem>) =
        if (list.size > timelineDataSource.mediaItemsCount && timelineDataSource.mediaItemsCount > 30) {
            // The list cannot be empty here since its size exceeds 30. For example, with
            // mediaItemsCount 40 and 45 list entries, a Footer carrying the last entry's timestamp
            // and the count 40 is appended; with mediaItemsCount 20 or 40 entries, the list is
            // returned as is.
            list + TimelineItem.Footer(list.last()?.timestamp ?: 0L, timelineDataSource.mediaItemsCount)
        } else {
            list
        }

    override fun onCleared() {
        // clear disposes every subscription in the container, so late repository or event results
        // no longer touch the LiveData fields.
        disposables.clear()
        timelineDataSource.onCleared()
        // A forever observer is not removed by any lifecycle, so without this call the data
        // source's loading state would keep this view model reachable.
        loadingState.removeObserver(httpConnectionErrorObserver)
    }

    companion object {
        /**
         * Tag under which this screen's rename dialog results are posted; observeRenameDialog only
         * receives results sent with it.
         */
        const val RENAME_DIALOG_EVENT_BUS_TAG = "timeline"
    }
}
