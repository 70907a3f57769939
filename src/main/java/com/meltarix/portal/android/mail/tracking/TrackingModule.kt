/*
 * Keeps one process-wide tracking component, built by Dagger from the host's context, adapter, two
 * URLs and an id. init must run before either getter, and both getters return that same object.
 */
package com.meltarix.portal.android.mail.tracking

import android.content.Context
import com.meltarix.portal.android.mail.tracking.di.DaggerTrackingInjectionComponent
import com.meltarix.portal.android.mail.tracking.di.TrackingComponent
import com.meltarix.portal.android.mail.tracking.di.TrackingInjectionComponent
import com.meltarix.portal.android.mail.tracking.di.TrackingInjectionModule
import kotlin.jvm.JvmStatic

class TrackingModule {

    companion object {

        /**
         * Unset until init runs, so reading it earlier through either getter throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var trackingInjectionComponent: TrackingInjectionComponent

        @JvmStatic
        fun getTrackingInjectionComponent(): TrackingInjectionComponent = trackingInjectionComponent

        /**
         * Lets module code check whether init has run without triggering that exception.
         */
        internal val trackingInjectionComponentReady: Boolean
            get() = ::trackingInjectionComponent.isInitialized

        /**
         * Returns the same instance as getTrackingInjectionComponent, typed as TrackingComponent.
         */
        @JvmStatic
        fun getTrackingComponent(): TrackingComponent = trackingInjectionComponent

        @JvmStatic
        fun init(
            context: Context,
            trackingModuleAdapter: TrackingModuleAdapter,
            brainBatchBaseUrl: String,
            eueTropUrl: String,
            agofId: String
        ): Unit {
            // A repeat call builds a new graph and replaces the earlier one.
            trackingInjectionComponent = DaggerTrackingInjectionComponent.builder()
                .trackingInjectionModule(
                    TrackingInjectionModule(context, trackingModuleAdapter, brainBatchBaseUrl, eueTropUrl, agofId)
                ).build()
        }
    }
}
