/*
 * Observes a Boolean LiveData and resets the timeline on every emission. The value itself, even
 * null, is ignored: the adapter list is emptied, Glide's memory cache is cleared, then the view
 * model reloads.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline

import androidx.lifecycle.Observer
import com.bumptech.glide.Glide

internal class PhotoTimelineReloader<T>(
    private val viewModel: TimelineViewModel,
    private val fragment: StableTimelineFragment
) : Observer<Boolean> {
    override fun onChanged(it: Boolean?) {
        fragment.adapterTimeline.submitList(null)
        Glide.get(fragment.requireContext()).clearMemory()
        viewModel.reloadPhotoTimeline()
    }
}
