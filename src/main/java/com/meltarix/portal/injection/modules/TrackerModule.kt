/*
 * Puts the tracking module's Tracker and ReachTracker into the app graph by fetching them from
 * TrackingModule's component on each request. It also adds a single-thread executor under its own
 * name so that it does not clash with the plain one.
 */
package com.meltarix.portal.injection.modules

import com.meltarix.portal.android.mail.tracking.ReachTracker
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackingModule
import dagger.Module
import dagger.Provides
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Named

@Module
class TrackerModule {

    /**
     * The trackers belong to the tracking module's own graph, which GradleModuleInitializer builds
     * before anything asks for them.
     */
    @Provides
    fun provideTracker(): Tracker {
        return TrackingModule.getTrackingComponent().getTracker()
    }

    @Provides
    fun provideReachTracker(): ReachTracker {
        return TrackingModule.getTrackingComponent().getReachTracker()
    }

    /**
     * Named, because ApplicationModule already binds the plain ExecutorService.
     */
    @Provides
    @Named(SINGLE_THREADED_EXECUTOR)
    fun provideSingleThreadedExecutorService(): ExecutorService {
        // Unscoped, so each injection creates a separate executor with its own worker thread;
        // tasks given to one instance run one at a time in submission order.
        return Executors.newSingleThreadExecutor()
    }

    companion object {
        const val SINGLE_THREADED_EXECUTOR = "singleThreadedExecutor"
    }
}
