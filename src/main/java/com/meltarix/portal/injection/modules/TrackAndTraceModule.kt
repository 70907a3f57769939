/*
 * Exposes TrackAndTraceRepo to this graph by reading it from the component returned by the
 * same-named module class in the trackandtrace package.
 */
package com.meltarix.portal.injection.modules

import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class TrackAndTraceModule : TrackAndTraceModuleInterface {
    @Provides
    @Reusable
    override fun provideTrackAndTraceRepo(): TrackAndTraceRepo {
        return com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceModule.getTrackAndTraceComponent().trackAndTraceRepo
    }
}
