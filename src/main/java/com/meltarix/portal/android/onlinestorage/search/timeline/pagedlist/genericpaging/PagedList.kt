/*
 * A list of pages stored by page id and prefilled with null placeholders, so the full size is
 * known before any data arrives. setPage replaces one page and adjusts the size by the difference
 * in length. get and getPageId walk the pages in id order, summing their sizes, to find the page
 * that holds an index. Each page also records whether it came from the network, and isPageSynced
 * reports only non-empty network pages.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

import java.util.AbstractList
import java.util.Collections

/**
 * Thread Safe(ish) but not really readable and not very optimized.
 */
class PagedList<T> internal constructor(initialSize: Int, pageSize: Int) : AbstractList<T>() {

    private var currentSize: Int = 0

    /**
     * Rounds up, so an initialSize of 25 with a pageSize of 10 gives 3 pages.
     */
    val numberOfPages = Math.ceil(initialSize.toDouble() / pageSize).toInt()

    private val storage = HashMap<Int, Page<T>>(numberOfPages)

    init {
        currentSize = initialSize
        for (i in 0 until numberOfPages) {
            storage[i] = Page(
                ArrayList(Collections.nCopies(
                    if (i < numberOfPages - 1) {
                        pageSize
                    } else {
                        initialSize - pageSize * (numberOfPages - 1)
                    }, null as T
                )),
                false
            )
        }
    }

    override val size: Int
        get() = currentSize

    @Synchronized
    override operator fun get(index: Int): T {
        var count = 0
        for (pageId in 0 until storage.size) {
            // For index 12 with page sizes 10, 10, 5: page 0 fails (10 > 12 is false), count
            // becomes 10, and page 1 matches, returning its list[2].
            if (storage[pageId]!!.size + count > index) {
                return storage[pageId]!!.list[index - count]
            }
            count += storage[pageId]!!.size
        }
        throw IndexOutOfBoundsException("List does not contain element of index: $index. List size is: $currentSize")
    }

    /**
     * Returns pageId.
     */
    @Synchronized
    fun getPageId(index: Int): Int {
        var count = 0
        for (pageId in 0 until storage.size) {
            if (storage[pageId]!!.size + count > index) {
                return pageId
            }
            count += storage[pageId]!!.size
        }
        throw IndexOutOfBoundsException("List does not contain page of index: $index. List has this many pages: ${storage.size}")
    }

    @Synchronized
    fun setPage(pageId: Int, page: List<T>, isLoadedFromNetwork: Boolean) {
        if (pageId >= storage.size) {
            throw IndexOutOfBoundsException("pageId $pageId is bigger than maximum ${storage.size}")
        }
        // A shorter page shrinks the list: replacing 10 placeholders with 7 items gives a
        // difference of 3 and lowers the size by 3.
        val setSizeDif = storage[pageId]!!.size - page.size
        storage[pageId] = Page(page, isLoadedFromNetwork)
        currentSize -= setSizeDif
    }

    fun setPageLoadedFromNetworkWithoutChangingContent(pageId: Int) {
        if (pageId >= storage.size) {
            throw IndexOutOfBoundsException("pageId $pageId is bigger than maximum ${storage.size}")
        }
        storage[pageId]!!.isLoadedFromNetwork = true
    }

    @Synchronized
    @Throws(InterruptedException::class)
    fun clone(): List<T> {
        val clonedList: MutableList<T> = ArrayList<T>(currentSize)
        for (pageId in 0 until storage.size) {
            // Checked between pages, so an interrupted copy stops with InterruptedException
            // instead of finishing.
            if (Thread.interrupted()) {
                throw InterruptedException("thread was interrupted")
            }
            clonedList.addAll(storage[pageId]!!.list)
        }
        return clonedList
    }

    @Synchronized
    override fun clear() {
        storage.clear()
        currentSize = 0
    }

    override fun removeAt(index: Int): T {
        return super.removeAt(index)
    }

    @Synchronized
    fun isPageSynced(pageId: Int): Boolean {
        if (pageId >= storage.size) {
            throw IndexOutOfBoundsException("pageId $pageId is bigger than maximum ${storage.size}")
        }
        // An empty page never counts as synced, even if it was loaded from the network.
        return !storage[pageId]!!.isEmpty() && storage[pageId]!!.isLoadedFromNetwork
    }
}
