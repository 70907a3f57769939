/*
 * Supplies Dagger bindings for tracking: FileTracker serves as the Tracker, and TrackerStore is
 * built on the injected SharedPreferences.
 */
package com.meltarix.portal.android.onlinestorage.injection.module

import android.content.SharedPreferences

import com.meltarix.portal.android.onlinestorage.tracking.FileTracker
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class TrackerModule : TrackerModuleInterface {

    /**
     * Scoped as a singleton, so every injection point in the component shares one FileTracker.
     */
    @Singleton
    @Provides
    override fun provideTrackerHelper(): Tracker {
        return FileTracker()
    }

    @Singleton
    @Provides
    override fun provideTrackerStore(preferences: SharedPreferences): TrackerStore {
        return TrackerStore(preferences)
    }
}
