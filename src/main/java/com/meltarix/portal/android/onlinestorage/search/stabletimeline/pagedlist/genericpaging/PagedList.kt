/*
 * Stores a list as a fixed number of pages in a map keyed by page id, so whole pages can be
 * swapped as loads finish. Every slot starts as null, sized from an expected total. Lookups by
 * index walk the pages in order and sum their sizes, so a page shorter than pageSize shifts the
 * positions of all later items. Methods that read or write pages are synchronized on the instance,
 * so io threads writing pages and readers copying the list don't interleave.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.genericpaging

import com.meltarix.portal.android.onlinestorage.utils.Predicate
import java.util.AbstractList
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import kotlin.math.ceil

class PagedList<T>(
        initialSize: Int,
        pageSize: Int,
        private val isPlaceholderPredicate: Predicate<T>,
) : AbstractList<T>() {

    /**
     * Sum of all page sizes, adjusted by setPage.
     */
    private var currentSize: Int = initialSize

    /**
     * Fixed at construction: 45 items with pageSize 20 gives ceil(2.25) = 3 pages.
     */
    val numberOfPages: Int = ceil(initialSize.toDouble() / pageSize.toDouble()).toInt()

    private val storage: HashMap<Int, List<T>> = HashMap(numberOfPages)

    init {
        for (i in 0 until numberOfPages) {
            val size: Int = if (i < numberOfPages - 1) {
                pageSize
            } else {
                // The last page holds the remainder: 45 - 2 * 20 = 5.
                initialSize - (numberOfPages - 1) * pageSize
            }
            storage[i] = ArrayList(Collections.nCopies(size, null))
        }
    }

    @Synchronized
    override operator fun get(index: Int): T {

        var count = 0
        for (i in 0 until storage.size) {
            // For page sizes 20, 20, 5, index 42 passes count 40 and then returns item 2 of page
            // 2.
            if (storage[i]!!.size + count > index) {
                return storage[i]!![index - count]
            }
            count += storage[i]!!.size
        }

        // Also thrown for every index after clear, because storage is then empty.
        throw IndexOutOfBoundsException("List does not contain element of index: $index. List size is: $currentSize")
    }

    @Synchronized
    fun getPageId(index: Int): Int {

        var count = 0
        for (i in 0 until storage.size) {
            if (storage[i]!!.size + count > index) {
                return i
            }
            count += storage[i]!!.size
        }

        throw IndexOutOfBoundsException("List does not contain page of index: $index. List has this many pages: ${storage.size}")
    }

    @Synchronized
    fun setPage(pageId: Int, page: List<T>) {
        if (pageId >= storage.size) {
            throw IndexOutOfBoundsException("pageId $pageId is bigger than maximum ${storage.size}")
        }
        // Replacing 20 slots with 15 items gives a delta of 5, so the size shrinks by 5.
        val countDelta = storage[pageId]!!.size - page.size
        storage[pageId] = page
        currentSize -= countDelta
    }

    @Synchronized
    fun cloneList(): List<T> {
        val newList = ArrayList<T>(currentSize)
        for (i in 0 until storage.size) {
            // Thread.interrupted clears the flag and aborts the copy, so a disposed load stops
            // early.
            if (Thread.interrupted()) throw InterruptedException("thread was interrupted")
            newList.addAll(storage[i]!!)
        }
        return newList
    }

    override val size: Int
        get() = currentSize

    @Synchronized
    override fun clear() {
        // numberOfPages is not reset, while storage no longer has those pages.
        storage.clear()
        currentSize = 0
    }

    @Synchronized
    fun isPageSet(pageId: Int): Boolean {
        if (pageId >= storage.size) {
            throw IndexOutOfBoundsException("pageId $pageId is bigger than maximum ${storage.size}")
        }
        // An empty page counts as set; otherwise only its first two entries are tested against the
        // predicate.
        return storage[pageId]!!.isEmpty() || hasNotContainPlaceholder(pageId)
    }

    private fun hasNotContainPlaceholder(pageId: Int): Boolean {
        val pageSize = storage[pageId]!!.size
        if (pageSize > 1) {
            return !isPlaceholderPredicate.test(storage[pageId]!![0])
                    && !isPlaceholderPredicate.test(storage[pageId]!![1])
        } else {
            return !isPlaceholderPredicate.test(storage[pageId]!![0])
        }
    }
}
