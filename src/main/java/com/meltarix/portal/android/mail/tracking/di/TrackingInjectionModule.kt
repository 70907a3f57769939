/*
 * A Dagger module that keeps the context, adapter, URLs and ID passed to its constructor and
 * builds the tracking graph from them. Batched data flows from a private SharedPreferences file
 * into TrackingBatchDao, and then into BrainEndpoint along with the batch base URL and agof ID.
 * TropEndpoint gets the trop URL. The reach endpoint is taken from the scoped
 * InfOnlineReachTracker. The Tracker provider joins these together, unless the adapter reports an
 * instrumentation test.
 */
package com.meltarix.portal.android.mail.tracking.di

import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.android.mail.tracking.CollectorTracker
import com.meltarix.portal.android.mail.tracking.CommonTracker
import com.meltarix.portal.android.mail.tracking.InfOnlineReachTracker
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter
import com.meltarix.portal.android.mail.tracking.TrackingScope
import com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint
import com.meltarix.portal.android.mail.tracking.endpoints.ToastDisplayingEndpoint
import com.meltarix.portal.android.mail.tracking.endpoints.TrackerEndpoint
import com.meltarix.portal.android.mail.tracking.endpoints.TropEndpoint
import com.meltarix.portal.android.mail.tracking.helper.TrackingBatchDao
import com.meltarix.portal.android.mail.tracking.helper.UserAgentIdProvider

import dagger.Provides
import dagger.Reusable
import dagger.Module

/**
 * Every constructor value is fixed when the module is built, so the component must be created with
 * this instance before any provider runs.
 */
@Module
class TrackingInjectionModule(
    private val context: Context,
    private val moduleAdapter: TrackingModuleAdapter,
    private val thiloBatchBaseUrl: String,
    private val eueTropUrl: String,
    private val agofId: String
) {

    @Provides
    @Reusable
    fun provideContext(): Context {
        return context
    }

    @Provides
    @Reusable
    fun provideModuleAdapter(): TrackingModuleAdapter = moduleAdapter

    @Provides
    @Reusable
    fun provideBatchedTrackingPreferences(context: Context): SharedPreferences {
        // This is the only SharedPreferences binding here, so any SharedPreferences injected
        // through this module opens the batched-tracking file.
        return context.getSharedPreferences(BATCHED_TRACKING, Context.MODE_PRIVATE)
    }

    @Provides
    @Reusable
    fun provideTrackingBatchDao(
        batchedTrackingPrefs: SharedPreferences): TrackingBatchDao {
        return TrackingBatchDao(batchedTrackingPrefs)
    }

    @Provides
    @Reusable
    fun provideBrainEndpoint(
        trackingBatchDao: TrackingBatchDao,
        moduleAdapter: TrackingModuleAdapter,
        userAgentIdProvider: UserAgentIdProvider
    ): BrainEndpoint {
        // The constructor takes the adapter before the DAO, which is not the order of this
        // method's parameters.
        return BrainEndpoint(moduleAdapter, trackingBatchDao, userAgentIdProvider, thiloBatchBaseUrl, agofId)
    }

    @Provides
    @Reusable
    fun provideTropEndpoint(
        moduleAdapter: TrackingModuleAdapter
    ): TropEndpoint {
        return TropEndpoint(moduleAdapter, eueTropUrl)
    }

    @Provides
    @Reusable
    fun provideToastEndpoint(
        moduleAdapter: TrackingModuleAdapter
    ): ToastDisplayingEndpoint {
        return ToastDisplayingEndpoint(moduleAdapter)
    }

    @Provides
    @Reusable
    fun provideReachTrackerEndpoint(infOnlineReachTracker: InfOnlineReachTracker): TrackerEndpoint {
        // The endpoint comes from the scoped reach tracker, so it belongs to that single tracker
        // instance and not to a new one.
        return infOnlineReachTracker.trackerEndpoint
    }

    @TrackingScope
    @Provides
    fun provideReachTracker(
        moduleAdapter: TrackingModuleAdapter
    ): InfOnlineReachTracker {
        return InfOnlineReachTracker(moduleAdapter)
    }

    @TrackingScope
    @Provides
    fun provideTracker(
        context: Context,
        trackingModuleAdapter: TrackingModuleAdapter,
        brainEndpoint: BrainEndpoint,
        tropEndpoint: TropEndpoint,
        toastDisplayingEndpoint: ToastDisplayingEndpoint,
        reachTrackerEndpoint: TrackerEndpoint,
    ): Tracker {
        // Dagger resolves all the parameters before this body runs, so the endpoints are built
        // even when the CollectorTracker branch ignores them.
        return if (trackingModuleAdapter.isInstrumentationTest)
            CollectorTracker()
        else
            CommonTracker(
                context,
                trackingModuleAdapter,
                toastDisplayingEndpoint,
                brainEndpoint,
                tropEndpoint,
                reachTrackerEndpoint
            )
    }

    @Provides
    @Reusable
    fun provideThiloUrl(): String {
        return thiloBatchBaseUrl
    }

    @Provides
    @Reusable
    fun provideEueTropUrl(): String {
        return eueTropUrl
    }

    @Provides
    @Reusable
    fun proivdeAgofId(): String {
        return agofId
    }


}
