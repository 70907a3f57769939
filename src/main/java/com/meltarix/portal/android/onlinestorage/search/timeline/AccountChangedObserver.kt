/*
 * Resets the timeline after an account change: it empties the adapter, clears Glide's in-memory
 * image cache, then notifies the view model; the observed Boolean is ignored.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import androidx.lifecycle.Observer
import com.bumptech.glide.Glide

internal class AccountChangedObserver(
    private val viewModel: TimelineViewModel,
    private val fragment: TimelineFragment
) : Observer<Boolean> {

    override fun onChanged(timelineEnabled: Boolean) {
        fragment.adapterTimeline.submitList(null)
        Glide.get(fragment.requireContext()).clearMemory()
        viewModel.onAccountChanged()
    }
}
