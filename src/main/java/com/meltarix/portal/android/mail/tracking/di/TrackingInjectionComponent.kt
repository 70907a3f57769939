/*
 * Dagger component for tracking. Beyond TrackingComponent it exposes the module adapter and the
 * brain endpoint, and it fills the fields of an InfOnlineReachTracker or InfOnlineTrackerEndpoint
 * created outside the graph.
 */
package com.meltarix.portal.android.mail.tracking.di

import com.meltarix.portal.android.mail.tracking.InfOnlineReachTracker
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter
import com.meltarix.portal.android.mail.tracking.TrackingScope
import com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint
import com.meltarix.portal.android.mail.tracking.endpoints.InfOnlineTrackerEndpoint

import dagger.Component

/**
 * The tracking module's graph; scoped objects live as long as this component instance.
 */
@TrackingScope
@Component(modules = [TrackingInjectionModule::class])
interface TrackingInjectionComponent : TrackingComponent {
    val trackingModuleAdapter: TrackingModuleAdapter
    val brainEndpoint: BrainEndpoint
    /**
     * Members injection: call this before the object uses its injected fields.
     */
    fun inject(reachTracker: InfOnlineReachTracker)
    fun inject(infOnlineTrackerEndpoint: InfOnlineTrackerEndpoint)
}
