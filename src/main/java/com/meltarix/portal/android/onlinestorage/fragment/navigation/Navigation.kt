/*
 * Remembers whether the user last stood on a timeline screen or on the resource explorer, and
 * turns that into the fragment class to open as the start screen. setCurrentFragment writes a flag
 * through NavigationStore, and entryPoint reads it back, so the entry point changes only after
 * setCurrentFragment has seen one of the matching classes.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation

import androidx.fragment.app.Fragment

import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment
import javax.inject.Inject

class Navigation @Inject constructor(
    private val resourceExplorerProvider: ResourceExplorerProvider,
    private val store: NavigationStore,
    private val experimentalFeatures: ExperimentalFeaturesConfig
) {

    /**
     * Any other fragment class falls through the when and leaves the stored flag as it was.
     */
    fun setCurrentFragment(currentFragment: Class<out Fragment>) {
        when {
            currentFragment == TimelineFragment::class.java -> store.isTimelineLastActive = true
            currentFragment == StableTimelineFragment::class.java -> store.isTimelineLastActive = true
            currentFragment == resourceExplorerProvider.provideResourceExplorerFragmentClass() ->
                store.isTimelineLastActive = false
        }
    }

    val entryPoint: Class<out Fragment>
        get() = if (store.isTimelineLastActive) {
            if (experimentalFeatures.isExperimentalTimelineEnabled)
                TimelineFragment::class.java
            else
                StableTimelineFragment::class.java
        } else
            resourceExplorerProvider.provideResourceExplorerFragmentClass()
}
