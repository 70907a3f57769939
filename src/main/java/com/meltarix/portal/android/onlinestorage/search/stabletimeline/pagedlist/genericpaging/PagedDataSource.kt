/*
 * Loads items in fixed-size pages on background threads and publishes full snapshots of a shared
 * PagedList through LiveData. initialize loads page 0 first, and that result sets the size of the
 * PagedList. It then listens to debounced scroll positions: each position loads a window of
 * concurrentPageLoadThreshold pages starting at its page and disposes requests outside that
 * window. runningRequests, keyed by page id, tracks in-flight loads for scroll handling, retries
 * and teardown. lastFailedPages keeps recent SmartDriveException failures for
 * retryLastFailedPages, and subclasses supply the fetching through loadInitial and loadRange.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.genericpaging

import androidx.lifecycle.MutableLiveData
import com.google.common.collect.EvictingQueue
import com.google.common.collect.Queues
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.utils.Predicate
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.InterruptedIOException
import java.text.ParseException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

abstract class PagedDataSource<T>(
        private val pageSize: Int,
        private val concurrentPageLoadThreshold: Int,
        private val scrollbarReactionIntervalMillis: Int,
        private val isPlaceholderPredicate: Predicate<T>,
) {

    /**
     * Each finished load sets this on the main thread to a fresh copy of sourcePagedList, never to
     * the live list itself.
     */
    val pagedList = MutableLiveData<List<T>>()
    /**
     * Written with postValue because it changes on an io thread.
     */
    val initialPageLoadingState = MutableLiveData<LoadingState>()

    /**
     * Starts with size 0 until the initial load replaces it with a list sized from totalCount.
     */
    private var sourcePagedList = PagedList<T>(0, pageSize, isPlaceholderPredicate)

    /**
     * A key here makes shouldLoadPage skip that page; the entry is removed on the main thread
     * after publishing, or by cancellation.
     */
    private val runningRequests = ConcurrentHashMap<Int, Disposable>()
    private val scrollEventsEmitter = PublishProcessor.create<Scroll>()
    /**
     * Holds at most two page ids, and adding a third evicts the oldest; it is synchronized because
     * io threads add while the main thread reads.
     */
    private var lastFailedPages = Queues.synchronizedQueue(EvictingQueue.create<Int>(2))
    private val disposables = CompositeDisposable()

    /**
     * Page 0 must be requested first, because scroll handling reads the list size that the initial
     * load sets.
     */
    fun initialize() {
        loadInitialPage()
        loadPagesBasedOnScrollEvents()
    }

    /**
     * Runs on an io thread; a ParseException is not caught, so it reaches the error callback and
     * is submitted as a handled crash.
     */
    @Throws(SmartDriveException::class, InterruptedIOException::class, ParseException::class)
    abstract fun loadInitial(requestedStartPosition: Int, pageSize: Int): InitialLoadResult<T>

    @Throws(SmartDriveException::class, InterruptedIOException::class)
    abstract fun loadRange(startPosition: Int, loadSize: Int): List<T>

    private fun loadPagesBasedOnScrollEvents() {
        // Only the last position after scrollbarReactionIntervalMillis of quiet is used; position
        // 0, and every position before the initial load sets a size, are dropped.
        disposables.add(scrollEventsEmitter
                .subscribeOn(Schedulers.computation())
                .debounce(scrollbarReactionIntervalMillis.toLong(), TimeUnit.MILLISECONDS)
                .filter { scroll -> scroll.toPosition < sourcePagedList.size && scroll.toPosition > 0 }
                .doOnNext { scroll ->
                    val page = sourcePagedList.getPageId(scroll.toPosition)
                    // With threshold 3, a scroll into page 4 requests pages 4, 5 and 6 unless they
                    // are loaded or running.
                    loadPagesIfNeeded(page)
                    // Runs after loading, so the new window survives; this also disposes the
                    // initial request under key 0 if it is still running and outside the window.
                    cancelOtherPageRequests(page)
                }
                .subscribe({ scroll ->
                    Timber.d("Received a scroll event at position: ${scroll.toPosition}")
                }, { e ->
                    Timber.e(e, "Error while observing scroll Events")
                    CrashInfo.submitHandledCrash(e, "Error while observing scroll Events")
                })
        )
    }

    private fun loadPagesIfNeeded(pageId: Int) {
        // Ids past the last page are rejected by shouldLoadPage.
        for (page in pageId until (pageId + concurrentPageLoadThreshold)) {
            if (shouldLoadPage(page)) {
                loadPage(page)
            }
        }
    }

    private fun shouldLoadPage(pageId: Int): Boolean {
        // The page-count check comes first so isPageSet never gets an id it would throw on.
        return pageId < sourcePagedList.numberOfPages
                && !runningRequests.containsKey(pageId)
                && !sourcePagedList.isPageSet(pageId)
    }

    private fun cancelRequests() {
        // -1 marks every entry as out of range.
        cancelOtherPageRequests(-1)
    }

    // Disposes every running request outside the window starting at currentPage; -1 disposes all of them.
    private fun cancelOtherPageRequests(currentPage: Int) {
        val iterator = runningRequests.entries.iterator()

        while (iterator.hasNext()) {
            val (key, value) = iterator.next()

            // For currentPage 4 and threshold 3, keys 4, 5 and 6 are kept and all others are
            // disposed.
            val outOfRangePage = currentPage == -1 || (key !in currentPage until (currentPage + concurrentPageLoadThreshold))

            if (outOfRangePage) {
                // Disposing can interrupt the io thread doing the load, which is why the loaders
                // catch InterruptedIOException and cloneList checks the interrupt flag.
                if (!value.isDisposed) {
                    value.dispose()
                }

                // Removed even if already disposed, so the page can be requested again later.
                iterator.remove()
            }
        }
    }

    private fun loadInitialPage() {

        val requestDisposable = Single.fromCallable {
            try {
                initialPageLoadingState.postValue(LoadingState.LOADING)

                // The initial request always starts at position 0.
                val initialLoad = loadInitial(0, pageSize)
                // The field is replaced rather than mutated, so readers on other threads see
                // either the old empty list or the sized one.
                sourcePagedList = createPagedListWithFirstPageLoaded(initialLoad)
                if (sourcePagedList.isEmpty()) {
                    initialPageLoadingState.postValue(LoadingState.EMPTY)
                } else {
                    initialPageLoadingState.postValue(LoadingState.DONE)
                }
            } catch (e: SmartDriveException) {
                // A recorded 0 makes retryLastFailedPages rerun the whole initial load.
                lastFailedPages.add(0)
                initialPageLoadingState.postValue(LoadingState.Error(e))
            } catch (e: InterruptedIOException) {
                // No state is posted, but the following map still clones and publishes whatever
                // list is current.
                Timber.d(e, "Initial page loading interrupted")
            }
        }
                .map { sourcePagedList.cloneList() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Timber.d("Publishing new list for page 0")
                    pagedList.value = it
                    // Key 0 is removed only after publishing, so page 0 is not requested twice
                    // meanwhile.
                    runningRequests.remove(0)
                },
                        { e ->
                            Timber.e(e, "Error while loading initial page")
                            CrashInfo.submitHandledCrash(e, "Error while loading initial page")
                        }
                )

        // Stored under page 0 so that cancellation can dispose it.
        runningRequests[0] = requestDisposable

    }

    private fun createPagedListWithFirstPageLoaded(initialLoad: InitialLoadResult<T>): PagedList<T> {
        // Every slot starts as null; with totalCount 45 and pageSize 20 there are 3 pages.
        val firstPageList = PagedList<T>(initialLoad.totalCount, pageSize, isPlaceholderPredicate)
        if (initialLoad.totalCount > 0) {

            // Size changes by the difference between the 20 null slots and the returned list size.
            firstPageList.setPage(0, initialLoad.list)

            if (!initialLoad.placeholderPages.isEmpty()) {
                for (i in 1 until firstPageList.numberOfPages) {
                    // Entry i fills page i, so entry 0 is skipped and the list needs at least
                    // numberOfPages entries.
                    firstPageList.setPage(i, initialLoad.placeholderPages[i])
                }
            }
        }
        return firstPageList
    }

    private fun loadPage(pageId: Int) {
        Timber.d("Loading page with Id: $pageId")

        // Page 3 with pageSize 20 starts at position 60.
        val position = pageSize * pageId

        val requestDisposable = Single.fromCallable {
            try {
                // Writes into the shared list from an io thread; PagedList serializes this with
                // its synchronized methods.
                sourcePagedList.setPage(pageId, loadRange(position, pageSize))
                // Any success clears every recorded failure, including those of other pages.
                lastFailedPages.clear()
            } catch (e: Exception) {
                when (e) {
                    is SmartDriveException -> {
                        lastFailedPages.add(pageId)
                    }
                    is InterruptedIOException -> {
                        Timber.i("Interrupted page {$pageId} loading")
                    }
                    else -> throw e
                }
            }
        }
                .map { sourcePagedList.cloneList() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Timber.d("Publishing new list for page $pageId")
                    pagedList.value = it
                    runningRequests.remove(pageId)
                },
                        { e ->
                            Timber.e(e, "Error while loading page: $pageId")
                            CrashInfo.submitHandledCrash(e, "Error while loading page: $pageId")
                        }
                )

        runningRequests[pageId] = requestDisposable

    }

    fun onListScrolled(toPosition: Int, scrollSpeed: Int) {
        // Events offered before initialize subscribes are lost, since the processor does not
        // buffer.
        scrollEventsEmitter.offer(Scroll(toPosition, scrollSpeed))
    }

    fun retryLastFailedPages() {
        // Snapshot and clear first, so pages that fail again during the retry are recorded afresh.
        val failedPagesList = lastFailedPages.toList()
        lastFailedPages.clear()
        for (p in failedPagesList) {
            if (p != 0) {
                loadPage(p)
            } else {
                loadInitialPage()
            }
        }
    }

    /**
     * Full teardown followed by a reload from page 0.
     */
    fun invalidate() {
        onCleared()
        initialize()
    }

    fun onCleared() {
        // clear, unlike dispose, leaves the composite usable, so initialize can add a new scroll
        // subscription.
        disposables.clear()
        cancelRequests()
        // Empties the current list's pages; pagedList keeps its last published copy.
        sourcePagedList.clear()
        lastFailedPages.clear()
    }
}
