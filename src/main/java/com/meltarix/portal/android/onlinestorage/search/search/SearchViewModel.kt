/*
 * Backs a search screen: queries pass through a throttled reactive pipeline that runs the network
 * search off the main thread and publishes loading state, results and errors as LiveData, while UI
 * actions become one-shot navigation events. search() records each query and offers it to the
 * processor, but subscribeToSearch() must be called first to wire the pipeline and the
 * rename-dialog listener. Each emitted SearchState replaces searchState, which publishState diffs
 * against to push only the fields that changed. Rename and trash run on the io scheduler and, on
 * success, replay the last query to refresh the results.
 */
package com.meltarix.portal.android.onlinestorage.search.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogResult
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.search.SearchState
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import com.meltarix.portal.android.onlinestorage.utils.Unique
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class SearchViewModel(
        private val searchRepository: SearchRepository,
        private val resourceRepository: ResourceRepository,
        private val containerEvents: ContainerEvents,
        private val transferHelper: TransferHelper,
        private val throttleScheduler: Scheduler = Schedulers.computation()
) : ViewModel() {

    val resources = MutableLiveData<List<Resource>>()
    val loadingState = MutableLiveData<LoadingState>()

    val error = SingleLiveData<Throwable>()
    val queryHint = SingleLiveData<String>()
    val renameError = SingleLiveData<ResourceNameError>()

    val renameDialog = SingleLiveData<Resource>()

    val startShareDialog = SingleLiveData<Resource>()
    val moveActivity = SingleLiveData<Collection<Resource>>()
    val copyActivity = SingleLiveData<Collection<Resource>>()
    val resourceBrowserWithScrollingActivity = SingleLiveData<Resource>()
    val resourceBrowserActivity = SingleLiveData<Resource>()
    val viewFile = SingleLiveData<Pair<Resource, List<Resource>>>()

    val startShareDetailsActivity = SingleLiveData<Resource>()

    /**
     * Hot source of queries; a PublishProcessor keeps no values for later subscribers, so queries
     * offered before subscribeToSearch wires it are dropped.
     */
    private val searchPublishProcessor = PublishProcessor.create<SearchQuery>()

    private val disposables = CompositeDisposable()

    /**
     * Last state pushed by publishState; the pipeline builds each new state from it, and open()
     * reads its result list.
     */
    private var searchState = SearchState()

    // Starts with an empty phrase in the root folder
    @Volatile
    private var lastSearchQuery = SearchQuery("", SmartDriveCommunicator.getAliases().root)

    /**
     * Stores the query before offering it so that redoLastSearch can replay it later.
     */
    fun search(searchPhrase: String, folderResourceId: String) {
        lastSearchQuery = SearchQuery(searchPhrase, folderResourceId)
        searchPublishProcessor.offer(lastSearchQuery)
    }

    private fun redoLastSearch() {
        searchPublishProcessor.offer(lastSearchQuery)
    }

    /**
     * Looks up the resource name on the io scheduler; on failure the error is logged and the hint
     * is set to an empty string.
     */
    fun setQueryHint(resourceId: String) {
        disposables.add(Single.fromCallable { resourceRepository.getResourceName(resourceId) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    queryHint.value = it
                }, {
                    Timber.e(it, "Error executing setQueryHint()")
                    queryHint.value = ""
                    Timber.d(it)
                }))
    }

    fun subscribeToSearch() {
        // Wires the pipeline only while the composite holds no disposables, so repeat calls don't
        // subscribe twice; a disposable already added by setQueryHint, moveToTrash or rename also
        // makes this call do nothing.
        if (disposables.size() == 0) {
            // throttleLast emits only the newest query at the end of each 300 ms window, so typing
            // "ab" then "abc" within one window runs a single search for "abc"; switchMap then
            // drops any in-flight search when a newer query arrives.
            disposables.add(searchPublishProcessor
                    .throttleLast(BETWEEN_SEARCHES_INTERVAL, TimeUnit.MILLISECONDS, throttleScheduler)
                    .observeOn(Schedulers.io())
                    .switchMap { query ->
                        searchForPhraseInFolder(query)
                    }
                    .onBackpressureLatest()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        publishState(it)
                    }, {
                        Timber.e(it, "Error while search")
                        CrashInfo.submitHandledCrash(it, "SearchViewModel.search() broken")
                    }))

            // Rename dialog results carrying this screen's bus tag end up here: a success renames
            // and refreshes, and an error is published to renameError.
            disposables.add(containerEvents.resourceRenameObservable(RENAME_DIALOG_EVENT_BUS_TAG).subscribe({
                when (it) {
                    is ResourceNameDialogResult.SuccessRenaming -> rename(it.resourceToRename, it.newName)
                    is ResourceNameDialogResult.Error -> renameError.setValue(it.error)
                    // Only renaming is asked for here.
                    is ResourceNameDialogResult.SuccessCreating -> Unit
                }
            }, { Timber.e(it) }))
        }
    }

    /**
     * Emits a LOADING state first, then DONE with results or EMPTY with none; a failing search
     * becomes an Error state carrying the exception instead of terminating the outer stream.
     */
    private fun searchForPhraseInFolder(query: SearchQuery): Flowable<SearchState> {
        return Flowable.fromCallable {
            // Phrases shorter than two characters or made only of whitespace skip the network: "a"
            // or "  " yields an empty list and therefore the EMPTY state.
            if (query.searchPhrase.length > 1 && !query.searchPhrase.isBlank()) {
                searchRepository.searchInNetwork(query.searchPhrase, query.folderResourceId)
            } else {
                listOf<Resource>()
            }
        }
                .subscribeOn(Schedulers.io())
                .map<SearchState> {
                    // Copies the current searchState so that fields the new state doesn't set
                    // carry over.
                    SearchState.Builder(searchState)
                            .setResources(it)
                            .setState(if (it.isEmpty()) LoadingState.EMPTY else LoadingState.DONE)
                            .build()
                }
                .startWith(SearchState.Builder(searchState).setState(LoadingState.LOADING).build())
                .onErrorReturn { exception ->
                    Timber.w(exception, "Error in search request")
                    // The exception is also stored wrapped in Unique, which publishState compares
                    // with the previous one to decide whether to post it to error.
                    SearchState.Builder(searchState).setState(LoadingState.Error(exception))
                            .setException(Unique(exception))
                            .build()
                }
    }

    fun openCopyActivity(resources: Collection<Resource>) {
        copyActivity.value = resources
    }

    fun openMoveActivity(resources: Collection<Resource>) {
        moveActivity.value = resources
    }

    fun openShareDialog(resource: Resource) {
        startShareDialog.value = resource
    }

    fun openShareDetails(resource: Resource) {
        startShareDetailsActivity.value = resource
    }

    fun moveToTrash(resources: Collection<Resource>) {
        // Runs the trash call off the main thread; on success the last query is re-run so trashed
        // items leave the list, and on failure the throwable goes to error.
        disposables.add(Completable.fromCallable {
            resourceRepository.moveToTrash(resources)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Timber.d("Resource successfully moved to the trash")
                    redoLastSearch()
                }, {
                    Timber.w(it, "Error in moving resource to the trash")
                    error.value = it
                }))
    }

    fun openRenameDialog(resource: Resource) {
        renameDialog.value = resource
    }

    fun openResourceBrowserActivity(resource: Resource) {
        resourceBrowserWithScrollingActivity.value = resource
    }

    fun open(resource: Resource) {
        if (resource.isContainer) {
            resourceBrowserActivity.value = resource
        } else {
            // Files are opened together with the current result list, which is taken from
            // searchState rather than from the resources LiveData.
            viewFile.value = Pair(resource, searchState.resources)
        }
    }

    fun rename(resource: Resource, newName: String) {
        disposables.add(Completable.fromCallable {
            resourceRepository.rename(resource, newName)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Timber.d("Rename finished successfully")
                    redoLastSearch()
                }, {
                    Timber.w(it, "Error while renaming")
                    error.value = it
                }))
    }

    /**
     * Pushes only the fields that differ from the previous state, so observers aren't notified
     * again for an unchanged loading state or result list.
     */
    private fun publishState(newSearchState: SearchState) {
        Timber.d("publishState(): %s", newSearchState)
        val oldSearchState = searchState
        // When the previous state had an exception and the new one has none, this posts null to
        // error.
        if (oldSearchState.exception != newSearchState.exception) error.value = newSearchState.exception?.get()
        if (oldSearchState.state != newSearchState.state) loadingState.value = newSearchState.state
        if (oldSearchState.resources != newSearchState.resources) resources.value = newSearchState.resources

        searchState = newSearchState
    }

    fun downloadFilesToDownloadFolder(selectedItems: Set<Resource>) {
        transferHelper.startDownload(selectedItems)
    }

    /**
     * clear() disposes every search, rename, trash and hint subscription while leaving the
     * composite usable.
     */
    override fun onCleared() {
        disposables.clear()
    }

    private data class SearchQuery(val searchPhrase: String, val folderResourceId: String)

    companion object {
        /**
         * Throttle window, in milliseconds, used by subscribeToSearch.
         */
        private const val BETWEEN_SEARCHES_INTERVAL = 300L //ms
        /**
         * Tag passed in subscribeToSearch to pick the rename results meant for this screen.
         */
        const val RENAME_DIALOG_EVENT_BUS_TAG = "search"
    }

}
