/*
 * Holds one static dependency component for the track-and-trace feature. It is built from a
 * context and an adapter, then handed out through a static getter.
 */
package com.meltarix.portal.android.mail.trackandtrace

import android.content.Context

import com.meltarix.portal.android.mail.trackandtrace.di.DaggerTrackAndTraceInjectionComponent
import com.meltarix.portal.android.mail.trackandtrace.di.TrackAndTraceInjectionComponent
import com.meltarix.portal.android.mail.trackandtrace.di.TrackAndTraceInjectionModule

class TrackAndTraceModule {

    companion object {

        private lateinit var component: TrackAndTraceInjectionComponent

        /**
         * Must run before getTrackAndTraceComponent. Calling it again replaces the component that
         * later callers receive.
         */
        @JvmStatic fun init(context: Context, moduleAdapter: TrackAndTraceModuleAdapter) {
            component = DaggerTrackAndTraceInjectionComponent.builder()
                .trackAndTraceInjectionModule(TrackAndTraceInjectionModule(context, moduleAdapter))
                .build()
        }

        /**
         * Returns the injection component as its TrackAndTraceComponent supertype. Before init,
         * reading the lateinit field throws UninitializedPropertyAccessException.
         */
        @JvmStatic fun getTrackAndTraceComponent(): TrackAndTraceComponent {
            return component
        }
    }
}
