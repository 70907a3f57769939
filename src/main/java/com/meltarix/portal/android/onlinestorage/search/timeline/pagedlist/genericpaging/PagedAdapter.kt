/*
 * RecyclerView adapter that keeps its items in a TimelineAsyncListDiffer and signals each finished
 * diff through a single-event live data. A list is either diffed in full with submitList or
 * appended with an explicit range insert.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.lib.architecture.SingleLiveData

abstract class PagedAdapter<T>(diffUtilCallback: DiffUtil.ItemCallback<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val currentList: List<T>? get() = listDiffer.currentList
    val diffDoneLiveData = SingleLiveData<Void>()

    /**
     * Created on first access, with this adapter as its target and a callback that fires
     * diffDoneLiveData.
     */
    private val listDiffer: TimelineAsyncListDiffer<T> by lazy {
        TimelineAsyncListDiffer<T>(this, diffUtilCallback, object : TimelineAsyncListDiffer.DiffCompleted {
            override fun onDiffCompleted() {
                diffDoneLiveData.call()
            }
        })
    }

    /**
     * Submits a list that only appends elements to the current one and notifies the inserted range.
     */
    fun submitListWhichHasAppendedElementsOnly(pagedList: List<T>?) {
        // The count is read before submitting, so going from 10 current items to a new list of 15
        // announces an insert starting at 10 with a count of 5.
        val countBeforeInsert = itemCount
        listDiffer.submitListWithAppendedElementsOnly(pagedList ?: emptyList())
        notifyItemRangeInserted(countBeforeInsert, (pagedList ?: emptyList()).size - countBeforeInsert)
    }

    fun submitList(pagedList: List<T>?) {
        listDiffer.submitList(pagedList)
    }

    fun getItem(position: Int): T? {
        // Returns null for an empty list or an out-of-range position instead of throwing.
        return if (!currentList.isNullOrEmpty() && currentList!!.size > position && position >= 0) {
            listDiffer.currentList[position]
        } else {
            null
        }
    }

    override fun getItemCount(): Int {
        return listDiffer.currentList.size
    }
}
