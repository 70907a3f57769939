/*
 * Holds one Dagger component for the known-receivers feature, built by init from a context and an
 * adapter. init must run before either getter, because reading the lateinit property earlier
 * throws UninitializedPropertyAccessException, and calling init again replaces the component.
 */
package com.meltarix.portal.android.mail.knownreceivers

import android.content.Context

import com.meltarix.portal.android.mail.knownreceivers.di.DaggerKnownReceiversInjectionComponent
import com.meltarix.portal.android.mail.knownreceivers.di.KnownReceiversInjectionComponent
import com.meltarix.portal.android.mail.knownreceivers.di.KnownReceiversInjectionModule

import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic

class KnownReceiversModule {

    companion object {
        @JvmStatic
        @get:JvmName("getKnownReceiversInjectionComponent")
        lateinit var knownReceiversComponent: KnownReceiversInjectionComponent
            private set

        /**
         * Returns the same component typed as KnownReceiversComponent, for callers that need only
         * that view.
         */
        @JvmStatic
        fun getKnownReceiversComponent(): KnownReceiversComponent = knownReceiversComponent

        @JvmStatic
        fun init(context: Context, knownReceiversModuleAdapter: KnownReceiversModuleAdapter) {
            val component: KnownReceiversInjectionComponent = DaggerKnownReceiversInjectionComponent.builder()
                    .knownReceiversInjectionModule(KnownReceiversInjectionModule(context, knownReceiversModuleAdapter))
                    .build()

            knownReceiversComponent = component
        }
    }
}
