package com.meltarix.portal.android.onlinestorage.search.stabletimeline

import android.content.Context
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment
import javax.inject.Inject

/**
 * The photo timeline of the cloud tab's photos section: the regular [TimelineFragment] (no search
 * params), under its own navigation tag. It keeps the host activity it is attached to for the
 * action mode and title helpers of this package.
 */
class StableTimelineFragment : TimelineFragment() {

    /**
     * The stable timeline view model's factory, which its members injector sets; the screen itself
     * runs on TimelineFragment's view model.
     */
    @Inject internal lateinit var timelineViewModelFactory: TimelineViewModelFactory

    internal lateinit var hostActivityApi: HostActivityApi

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HostActivityApi) {
            hostActivityApi = context
        }
    }

    override fun getNavigationTag(): String = TAG

    companion object {
        const val TAG = "StableTimelineFragment"

        fun newInstance(): StableTimelineFragment = StableTimelineFragment()
    }
}
