/*
 * Dagger graph for the track-and-trace module under its own scope. Besides the account cleaner
 * that other modules reach through TrackAndTraceComponent, it also hands out the module adapter.
 */
package com.meltarix.portal.android.mail.trackandtrace.di

import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceAccountCleaner
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceComponent
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceModuleAdapter
import dagger.Component

/**
 * The module's own graph, built by TrackAndTraceModule.init.
 */
@TrackAndTraceScope
@Component(modules = [TrackAndTraceInjectionModule::class])
internal interface TrackAndTraceInjectionComponent : TrackAndTraceComponent {
    override val trackAndTraceAccountCleaner: TrackAndTraceAccountCleaner

    val trackAndTraceModuleAdapter: TrackAndTraceModuleAdapter
}
