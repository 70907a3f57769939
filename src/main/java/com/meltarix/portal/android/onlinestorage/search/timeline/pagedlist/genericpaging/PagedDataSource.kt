/*
 * Loads a paged list of items in the background, publishes snapshots of it to LiveData, and
 * reports progress through a loading state. Loading starts with an optional preview, then the
 * initial page, which sizes the whole list. After that, pages are fetched only around the position
 * the user has scrolled to. Page requests are kept in a map keyed by page id, so requests outside
 * the scrolled window can be disposed. Failed pages are remembered for a manual retry, and the
 * three invalidate variants tear down and restart this chain with different parts of the state
 * kept.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

import androidx.lifecycle.MutableLiveData

import com.google.common.collect.EvictingQueue
import com.google.common.collect.Queues
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineHasChangedException
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import com.meltarix.portal.android.onlinestorage.utils.Predicate

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import java.io.InterruptedIOException
import java.text.ParseException
import java.util.Queue
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Subclasses supply the actual data access through loadInitial, loadPreview and loadRange, and
 * this base class decides when to call them.
 */
abstract class PagedDataSource<T>(
    private val pageSize: Int,
    private val concurrentPageLoadThreshold: Int,
    private val scrollbarReactionIntervalMillis: Int,
    private val networkResponseInconsistencyDetector: NetworkResponseInconsistencyDetector,
    private val isPlaceholderPredicate: Predicate<T>
) {
    companion object {
        /**
         * Limits how many timeline-changed restarts are tolerated before the page load fails with
         * a RuntimeException.
         */
        private const val TIMELINE_HAS_CHANGED_INFINITE_LOOP_BREAKING_THRESHOLD = 50
        /**
         * Negative keys, so they never collide with real page ids (which start at 0) in
         * runningRequests or lastFailedPages.
         */
        private const val INITIAL_LOAD = -1
        private const val ALL_PAGES_AND_LOADS = -2
    }

    /**
     * Set from the initial load's totalCount on the main thread.
     */
    var mediaItemsCount = 0

    /**
     * Carries the initial page from the io thread to the main thread, together with the decisions
     * made there about publishing and loading state.
     */
    private data class LoadInitialPageResult<T>(
        val list: List<T>,
        val publishInitialPageToUi: Boolean,
        val isStillLoading: Boolean,
        val mediaItemsCount: Int
    )

    val pagedList = MutableLiveData<List<T>>()
    val initialPageLoadingState = MutableLiveData<LoadingState>(LoadingState.LOADING)

    /**
     * Starts with zero items and is replaced whole by each successful initial load; page loads
     * then fill it in place.
     */
    private var sourcePagedList = PagedList<T>(0, pageSize)
    private var lastSeenPageId: Int = 0
    /**
     * Holds one in-flight request per page id, plus INITIAL_LOAD, so shouldLoadPage can skip
     * duplicates and the cancel methods can dispose them.
     */
    private val runningRequests = ConcurrentHashMap<Int, Disposable>()
    private val scrollEventsEmitter: PublishProcessor<Scroll> = PublishProcessor.create()
    /**
     * Guava's EvictingQueue keeps only the two most recent failures and drops the oldest; the
     * synchronized wrapper is needed because failures are added from io threads.
     */
    private var lastFailedPages: Queue<Int> = Queues.synchronizedQueue(EvictingQueue.create<Int>(2))
    private val disposables = CompositeDisposable()
    private var timelineHasChangedExceptionCounter = 0
    /**
     * Once set, every loadRange call is told to ignore list-size mismatches, until a hard or soft
     * invalidate clears it.
     */
    private var ignoreTimelineInconsistency = false

    /**
     * Only the last scroll event in each quiet interval is acted on, so a fling triggers one load
     * decision instead of one per frame.
     */
    private fun loadPagesBasedOnScrollEvents() {
        disposables.add(
            scrollEventsEmitter
                .subscribeOn(Schedulers.computation())
                .debounce(scrollbarReactionIntervalMillis.toLong(), TimeUnit.MILLISECONDS)
                .filter { it.toPosition < sourcePagedList.size && it.toPosition >= 0 }
                .doOnNext {
                    val pageId = sourcePagedList.getPageId(it.toPosition)
                    lastSeenPageId = pageId
                    loadPagesIfNeeded(pageId)
                    // Loading comes first, so the new window's requests are already in the map
                    // when everything outside the window is disposed.
                    cancelOtherPageRequests(pageId)
                }
                .subscribe(
                    {
                        Timber.d("Received a scroll event at position: ${it.toPosition}")
                    },
                    {
                        CrashInfo.submitHandledCrash(it, "Error while observing scroll Events")
                    }
                )
        )
    }

    /**
     * Covers concurrentPageLoadThreshold pages starting at pageId; for example, page 4 with a
     * threshold of 3 considers pages 4, 5 and 6.
     */
    private fun loadPagesIfNeeded(pageId: Int) {
        for (id in pageId until pageId + concurrentPageLoadThreshold) {
            if (shouldLoadPage(id)) {
                loadPage(id)
            }
        }
    }

    /**
     * A page is skipped if it lies past the end, is already being fetched, or is already marked
     * synced.
     */
    private fun shouldLoadPage(pageId: Int): Boolean {
        return pageId < sourcePagedList.numberOfPages
                && !runningRequests.containsKey(pageId)
                && !sourcePagedList.isPageSynced(pageId)
    }

    private fun cancelRequests() {
        cancelOtherPageRequests(ALL_PAGES_AND_LOADS)
    }

    /**
     * Keeps only requests whose id lies in [pageId, pageId + threshold); for example, with pageId
     * 5 and threshold 3, pages 5 to 7 survive and 4 and 8 are disposed. ALL_PAGES_AND_LOADS
     * removes every entry, including INITIAL_LOAD.
     */
    private fun cancelOtherPageRequests(pageId: Int) {
        val iterator = runningRequests.iterator()

        while (iterator.hasNext()) {
            val (id, disposable) = iterator.next()
            if (pageId == ALL_PAGES_AND_LOADS ||
                pageId > id ||
                id >= pageId + concurrentPageLoadThreshold
            ) {
                if (!disposable.isDisposed) {
                    Timber.d("Disposing page: $id")
                    disposable.dispose()
                }
                iterator.remove()
            }
        }
    }

    private fun loadPreview() {
        disposables.add(
            Single.fromCallable(Callable {
                Timber.d("Starting loadPreInitial")
                // Asks for three pages' worth of items, so the preview can fill more than the
                // first screen.
                loadPreview(pageSize * 3)
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { list ->
                        Timber.d("Publishing preInitial list for. New list size: ${list.size}")
                        // An empty preview keeps the LOADING state, because the initial page is
                        // still on its way.
                        initialPageLoadingState.value = if (list.isEmpty()) LoadingState.LOADING else LoadingState.DONE_PREVIEW
                        pagedList.value = list
                        // The initial load is chained here, so it always starts after the preview
                        // has been published.
                        loadInitialPage()
                    },
                    {
                        CrashInfo.submitHandledCrash(it, "Error while loading preInitial page")
                    }
                )
        )
    }

    /**
     * When publishNetworkOnly is true, a local result still replaces sourcePagedList, but it is
     * not pushed to pagedList.
     */
    private fun loadInitialPage(publishNetworkOnly: Boolean = false) {
        // Stored under INITIAL_LOAD so that cancelRequests can dispose it and retry logic can tell
        // it apart from real pages.
        runningRequests[INITIAL_LOAD] = Maybe
            .create<LoadInitialPageResult<T>> {
                try {
                    val initialLoad = loadInitial(0, pageSize)
                    sourcePagedList = createPagedListWithFirstPageLoaded(initialLoad)

                    val result =
                        LoadInitialPageResult(
                            sourcePagedList.clone(),
                            canPublish(publishNetworkOnly, initialLoad is InitialLoad.NetworkResult),
                            initialLoad is InitialLoad.LocalResultUnavailable,
                            initialLoad.totalCount
                        )
                    // Emitted before the follow-up page load, so the UI gets page 0 without
                    // waiting for the network.
                    it.onSuccess(result)

                    if (initialLoad is InitialLoad.LocalResult || initialLoad is InitialLoad.LocalResultUnavailable) {
                        // Clamps the remembered page into the loaded range; for example, with
                        // lastSeenPageId 7 and 3 pages, page 2 is loaded, and with no pages, page
                        // 0 is loaded.
                        val loadPageId = lastSeenPageId.coerceAtMost(initialLoad.pages.size - 1).coerceAtLeast(0)
                        loadPage(loadPageId)
                    }
                } catch (e: Exception) {
                    when (e) {
                        is SmartDriveException -> {
                            // Recorded so retryLastFailedPages reruns loadInitialPage instead of
                            // loadPage.
                            lastFailedPages.add(INITIAL_LOAD)
                            initialPageLoadingState.postValue(LoadingState.Error(e))
                            Timber.d(e, "Initial page loading, probably network error")
                            it.onComplete()
                        }
                        is InterruptedIOException, is InterruptedException -> {
                            Timber.d(e, "Initial page loading interrupted")
                            it.onComplete()
                        }
                        else -> {
                            // Unknown errors reach the onError handler only while the request is
                            // still wanted; after disposal they are swallowed.
                            if (!it.isDisposed) {
                                throw e
                            }
                        }
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    mediaItemsCount = result.mediaItemsCount
                    if (result.publishInitialPageToUi) {
                        Timber.d("Publishing new list for page 0. New list size: ${result.list.size}")
                        pagedList.value = result.list
                        // LocalResultUnavailable keeps LOADING, because the page fetch started
                        // above will deliver the real data.
                        initialPageLoadingState.value = if (result.isStillLoading) LoadingState.LOADING else if (result.list.isEmpty()) LoadingState.EMPTY else LoadingState.DONE
                    }
                    runningRequests.remove(INITIAL_LOAD)
                    // Scroll-driven loading begins only after a successful initial page; scroll
                    // events offered earlier are dropped by the PublishProcessor, since it has no
                    // subscriber yet.
                    loadPagesBasedOnScrollEvents()
                },
                {
                    CrashInfo.submitHandledCrash(it, "Error while loading initial page")
                },
                {
                    Timber.d("Load initial page completed without publishing new page")
                    runningRequests.remove(INITIAL_LOAD)
                }
            )
    }

    @Throws(SmartDriveException::class, InterruptedIOException::class, ParseException::class)
    abstract fun loadInitial(
        requestedStartPosition: Int,
        pageSize: Int
    ): InitialLoad<T>

    abstract fun loadPreview(
        loadSize: Int
    ): List<T>

    @Throws(SmartDriveException::class, InterruptedIOException::class, TimelineHasChangedException::class, ParseException::class)
    abstract fun loadRange(
        startPosition: Int,
        loadSize: Int,
        ignoreListsSizeInconsistency: Boolean
    ): PageLoad

    /**
     * Pages are marked synced only for a network result. When placeholder pages are present, they
     * overwrite every page after the first, marked unsynced, so shouldLoadPage will still fetch
     * them. placeholderPages must hold an entry for each index up to numberOfPages - 1.
     */
    private fun createPagedListWithFirstPageLoaded(initialLoad: InitialLoad<T>): PagedList<T> {
        val pagedList = PagedList<T>(initialLoad.totalCount, pageSize)
        if (initialLoad.totalCount > 0) {
            initialLoad.pages.forEachIndexed { index, item -> pagedList.setPage(index, item, initialLoad is InitialLoad.NetworkResult) }
            if (initialLoad is InitialLoad.NetworkResult) {
                if (!initialLoad.placeholderPages.isEmpty()) {
                    for (i in 1 until pagedList.numberOfPages) {
                        pagedList.setPage(i, initialLoad.placeholderPages[i], false)
                    }
                }
            }
        }

        return pagedList
    }

    private fun loadPage(pageId: Int) {
        Timber.d("Loading page with Id: $pageId")
        // Converts the page id to an item offset; for example, page 3 with pageSize 50 starts at
        // item 150.
        val offset = pageSize * pageId
        // Written on the io thread and read in the completion handler, so that handler does not
        // overwrite an error state it has just posted.
        var errorPosted = false

        runningRequests[pageId] = Maybe
            .create<List<T>> {
                try {
                    val pageLoad = loadRange(offset, pageSize, ignoreTimelineInconsistency)
                    when (pageLoad) {
                        is PageLoad.NoDataChange -> {
                            if (!sourcePagedList.isEmpty()) {
                                sourcePagedList.setPageLoadedFromNetworkWithoutChangingContent(pageId)
                            }
                            it.onComplete()
                        }
                        is PageLoad.Result<*> -> {
                            // An empty result for page 0 leaves the existing page 0 in place, but
                            // a snapshot is still published.
                            if (!(pageId == 0 && pageLoad.list.isEmpty())) {
                                @Suppress("UNCHECKED_CAST")
                                sourcePagedList.setPage(pageId, pageLoad.list as List<T>, true)
                            }
                            it.onSuccess(sourcePagedList.clone())
                        }
                    }
                    // Any successful load, including NoDataChange, forgets earlier failures.
                    lastFailedPages.clear()
                } catch (e: Exception) {
                    when (e) {
                        is SmartDriveException -> {
                            if (!it.isDisposed) {
                                lastFailedPages.add(pageId)
                                if (pageId == 0) {
                                    // For page 0, connection errors are shown only when the
                                    // subclass does not ignore them; all other error types are
                                    // always shown.
                                    if (e.type == ErrorType.GENERAL_NETWORK_CONNECTION_ERROR && !ignoreNetworkConnectionErrors) {
                                        initialPageLoadingState.postValue(LoadingState.Error(e))
                                        errorPosted = true
                                    } else if (e.type != ErrorType.GENERAL_NETWORK_CONNECTION_ERROR) {
                                        initialPageLoadingState.postValue(LoadingState.Error(e))
                                        errorPosted = true
                                    }
                                }
                            }
                            it.onComplete()
                        }
                        is InterruptedIOException, is InterruptedException -> {
                            Timber.i("Interrupted page {$pageId} loading")
                            it.onComplete()
                        }
                        is TimelineHasChangedException -> {
                            Timber.d(e, "list changed while loading page {$pageId}")
                            if (!it.isDisposed) {
                                if (networkResponseInconsistencyDetector.incrementCounterAndAreManyResponsesInconsistent()) {
                                    Timber.e(e, "Timeline response inconsistency detected")
                                    ignoreTimelineInconsistency = true
                                }
                                // The check uses the value before the increment, so the exception
                                // is thrown on the 52nd consecutive timeline change, and the
                                // counter is reset.
                                if (timelineHasChangedExceptionCounter++ > TIMELINE_HAS_CHANGED_INFINITE_LOOP_BREAKING_THRESHOLD) {
                                    timelineHasChangedExceptionCounter = 0
                                    throw RuntimeException("TimelineHasChangedException was thrown more than the limit. Is it infinite loop?")
                                }
                                // Restarts from the network while keeping the list and the last
                                // seen page. Because this also disposes every running request,
                                // including this one, the following onComplete is not delivered.
                                invalidateToRetry()
                            }
                            it.onComplete()
                        }
                        else -> {
                            if (!it.isDisposed) {
                                throw e
                            }
                        }
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    networkResponseInconsistencyDetector.resetCounter()
                    Timber.d("Publishing new list for page $pageId New list size: ${list.size} sourcePagedList.isEmpty() ${list.isEmpty()}")
                    // Publishes a clone, so later in-place page updates do not change a list the
                    // UI already holds.
                    pagedList.value = list
                    runningRequests.remove(pageId)
                    initialPageLoadingState.value = if (list.isEmpty()) LoadingState.EMPTY else LoadingState.DONE
                },
                {
                    CrashInfo.submitHandledCrash(it, "Error while loading page: $pageId")
                    initialPageLoadingState.value = LoadingState.Error(it)
                },
                {
                    Timber.d("Load page $pageId completed without publishing new page")
                    runningRequests.remove(pageId)
                    if (!errorPosted) {
                        // The completion path has no list to inspect, so the state is derived from
                        // sourcePagedList.
                        initialPageLoadingState.value = if (sourcePagedList.isEmpty()) LoadingState.EMPTY else LoadingState.DONE
                    }
                }
            )
    }

    /**
     * Parameters default to an empty TimelineSearchParams when none are given.
     */
    abstract fun updateSearchParams(
        timelineSearchParams: TimelineSearchParams = TimelineSearchParams()
    )

    /**
     * Only pushes the event; the debounced subscription decides which pages to load.
     */
    fun onListScrolled(toPosition: Int, scrollSpeed: Int) {
        scrollEventsEmitter.offer(
            Scroll(toPosition, scrollSpeed)
        )
    }

    fun retryLastFailedPages() {
        // Works on a snapshot and clears the queue first, so failures from the retried loads are
        // recorded afresh.
        val failedPages = lastFailedPages.toMutableList()
        lastFailedPages.clear()
        failedPages.forEach {
            if (it != INITIAL_LOAD) {
                loadPage(it)
            } else {
                loadInitialPage()
            }
        }
    }

    /**
     * The preview flag also controls whether the list is cleared, so a restart without a preview
     * keeps showing the current items until new data arrives.
     */
    protected open fun invalidate(resetSyncPoint: Boolean, initializeFromNetworkOnly: Boolean, resetLastSeenPageId: Boolean, resetIgnoreTimelineInconsistency: Boolean, showPreview: Boolean) {
        Timber.d("invalidate(resetSyncPoint: $resetSyncPoint, initializeFromNetworkOnly: $initializeFromNetworkOnly, resetLastSeenPageId: $resetLastSeenPageId, resetIgnoreTimelineInconsistency: $resetIgnoreTimelineInconsistency, showPreview: $showPreview) {")
        onCleared(resetLastSeenPageId, showPreview)
        initialize(showPreview, initializeFromNetworkOnly)
        if (resetIgnoreTimelineInconsistency) {
            ignoreTimelineInconsistency = false
        }
    }

    /**
     * Read only for page 0 connection errors in loadPage.
     */
    abstract val ignoreNetworkConnectionErrors: Boolean

    /**
     * Full restart: drops the list, the last seen page and the inconsistency flag, and shows the
     * preview again.
     */
    fun invalidateHard() {
        invalidate(resetSyncPoint = true, initializeFromNetworkOnly = false, resetLastSeenPageId = true, resetIgnoreTimelineInconsistency = true, showPreview = true)
    }

    /**
     * Keeps the current list and position, and publishes the initial page only when it comes from
     * the network.
     */
    fun invalidateSoft() {
        invalidate(resetSyncPoint = true, initializeFromNetworkOnly = true, resetLastSeenPageId = false, resetIgnoreTimelineInconsistency = true, showPreview = false)
    }

    /**
     * Like invalidateSoft, but keeps ignoreTimelineInconsistency, so a detected inconsistency
     * survives the retry.
     */
    fun invalidateToRetry() {
        invalidate(resetSyncPoint = false, initializeFromNetworkOnly = true, resetLastSeenPageId = false, resetIgnoreTimelineInconsistency = false, showPreview = false)
    }

    fun onCleared(clearLastSeenPageId: Boolean = true, clearTheList: Boolean = true) {
        // Disposes the scroll subscription and any preview load first, so no new page requests are
        // started while the running ones are cancelled.
        disposables.clear()
        cancelRequests()
        lastFailedPages.clear()
        if (clearLastSeenPageId) {
            lastSeenPageId = 0
        }
        if (clearTheList) {
            sourcePagedList.clear()
        }
    }

    /**
     * Publishing is blocked only when network-only mode is requested and the result is not from
     * the network.
     */
    private fun canPublish(publishNetworkOnly: Boolean, isNetworkResult: Boolean) =
        !publishNetworkOnly || isNetworkResult

    fun initialize(showPreview: Boolean = false, networkOnly: Boolean = false) {
        // With a preview, the initial page always publishes, because loadPreview calls
        // loadInitialPage without networkOnly.
        if (showPreview) loadPreview() else loadInitialPage(networkOnly)
    }

    /**
     * The state shown by the scrollbar legend, which subclasses own and update.
     */
    abstract val legendState: MutableLiveData<LegendState>
}
