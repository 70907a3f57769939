/*
 * One-method contract; the repo is returned without any argument from the graph.
 */
package com.meltarix.portal.injection.modules

import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo

/**
 * What [TrackAndTraceModule] provides to the app graph.
 */
interface TrackAndTraceModuleInterface {

    fun provideTrackAndTraceRepo(): TrackAndTraceRepo
}
