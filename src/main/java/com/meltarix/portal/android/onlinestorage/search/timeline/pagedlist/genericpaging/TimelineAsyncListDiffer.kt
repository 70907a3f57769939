/*
 * Replaces the list shown by a RecyclerView adapter and turns each replacement into adapter
 * notifications through AdapterListUpdateCallback. A generation counter shared by both submit
 * methods marks the latest request. A diff computed on the background executor is applied on the
 * main thread only if no newer submit arrived in the meantime, and submitList reports to
 * DiffCompleted each time its list becomes current.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Keeps the timeline adapter's list: a new list is compared with the shown one off the main
 * thread and the changes are dispatched to the adapter on the main thread (a newer list submitted
 * meanwhile wins); a list that only appends items replaces the shown one at once.
 */
class TimelineAsyncListDiffer<T>(
    adapter: RecyclerView.Adapter<*>,
    private val diffCallback: DiffUtil.ItemCallback<T>,
    private val diffCompleted: DiffCompleted
) {

    /** Told after a submitted list has been compared and shown. */
    interface DiffCompleted {
        fun onDiffCompleted()
    }

    private val updateCallback = AdapterListUpdateCallback(adapter)
    private val mainThread = Handler(Looper.getMainLooper())
    /**
     * Every submit increments it, and a posted diff whose captured generation no longer matches is
     * dropped. For example, submitList(A) takes 1 and submitList(B) takes 2 before A's diff is
     * posted, so A is discarded and only B is applied, diffed against the list shown before A.
     */
    private var maxScheduledGeneration = 0

    var currentList: List<T> = emptyList()
        private set

    /**
     * Only swaps currentList: nothing is dispatched to the adapter and DiffCompleted is not called
     * here.
     */
    fun submitListWithAppendedElementsOnly(newList: List<T>) {
        // Any comparison still running is for an older list and must not be applied.
        maxScheduledGeneration++
        currentList = newList
    }

    fun submitList(newList: List<T>?) {
        val generation = ++maxScheduledGeneration
        val oldList = currentList
        // The very same instance cannot have changed, so completion is reported without diffing.
        if (newList === oldList) {
            diffCompleted.onDiffCompleted()
            return
        }
        // If either side is null or empty, no diff is needed. Old size 3 with a new empty list
        // gives onRemoved(0, 3) only; an empty old list with new size 5 gives onInserted(0, 5).
        // Both run on the calling thread.
        if (newList == null || newList.isEmpty() || oldList.isEmpty()) {
            val removed = oldList.size
            currentList = newList ?: emptyList()
            if (removed > 0) updateCallback.onRemoved(0, removed)
            if (currentList.isNotEmpty()) updateCallback.onInserted(0, currentList.size)
            diffCompleted.onDiffCompleted()
            return
        }
        // The single-thread executor lives in the companion object, so the diffs of all instances
        // run one after another, each over the lists captured at submit time.
        DIFF_EXECUTOR.execute {
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = oldList.size
                override fun getNewListSize() = newList.size
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    diffCallback.areItemsTheSame(oldList[oldItemPosition]!!, newList[newItemPosition]!!)

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    diffCallback.areContentsTheSame(oldList[oldItemPosition]!!, newList[newItemPosition]!!)

                override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int) =
                    diffCallback.getChangePayload(oldList[oldItemPosition]!!, newList[newItemPosition]!!)
            })
            mainThread.post {
                if (generation == maxScheduledGeneration) {
                    // Replaced before the updates go out, so anything that reads currentList while
                    // handling the notifications sees the list they describe.
                    currentList = newList
                    result.dispatchUpdatesTo(updateCallback)
                    diffCompleted.onDiffCompleted()
                }
            }
        }
    }

    private companion object {
        val DIFF_EXECUTOR: Executor = Executors.newSingleThreadExecutor()
    }
}
