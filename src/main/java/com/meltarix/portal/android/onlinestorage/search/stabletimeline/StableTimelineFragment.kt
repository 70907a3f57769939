/*
 * Specialises the timeline fragment through its hooks. It injects itself, gets its view model from
 * the injected factory and initialises it, and reloads through a PhotoTimelineReloader whenever
 * that view model reports an account change. The host activity API is captured on attach when the
 * context offers it.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineScreenModel
import javax.inject.Inject

/**
 * The photo timeline of the cloud tab's photos section: the timeline screen on this package's view
 * model and data source, which load the grid of all photos and videos, newest first, page by page
 * (the daily aggregation gives the sections and the placeholders of pages not loaded yet). An
 * account change reloads it.
 */
class StableTimelineFragment : TimelineFragment() {

    @Inject internal lateinit var timelineViewModelFactory: TimelineViewModelFactory
    internal lateinit var hostActivityApi: HostActivityApi

    /**
     * The host API is kept only when the context implements HostActivityApi; otherwise the
     * lateinit field stays unset, and reading it throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HostActivityApi) {
            hostActivityApi = context
        }
    }

    override fun inject() = ComponentProvider.getApplicationComponent().inject(this)

    /**
     * isFirstEntry is ignored, and initialize() runs on every call, even on an instance the
     * provider hands back from before.
     */
    override fun createViewModel(isFirstEntry: Boolean): TimelineScreenModel =
        ViewModelProviders.of(this, timelineViewModelFactory).get(TimelineViewModel::class.java)
            .also { it.initialize() }

    override fun observeOwnViewModel() {
        // The cast assumes the screen model came from createViewModel above. Every account change
        // goes to a PhotoTimelineReloader holding the view model and this fragment.
        val viewModel = timelineViewModel as TimelineViewModel
        viewModel.accountChanged.observe(viewLifecycleOwner, PhotoTimelineReloader<Boolean>(viewModel, this))
    }

    /**
     * The search spotlight is never shown on this screen.
     */
    override fun maybeShowSearchSpotlight() {
    }

    override fun getNavigationTag(): String = "StableTimelineFragment"

    companion object {
        @JvmStatic
        fun newInstance(): StableTimelineFragment = StableTimelineFragment()
    }
}
