/*
 * Declares what a tracker module must supply: the tracker itself, built without inputs, and a
 * tracker store built from the given SharedPreferences.
 */
package com.meltarix.portal.android.onlinestorage.injection.module

import android.content.SharedPreferences
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore

/**
 * What the tracker module provides to the cloud module's graph.
 */
interface TrackerModuleInterface {
    fun provideTrackerHelper(): Tracker

    fun provideTrackerStore(preferences: SharedPreferences): TrackerStore
}
