/*
 * Holds the Dagger graph in a static field so that Java and Kotlin callers can reach it. init must
 * run before either getter is used, or the lateinit field throws. Calling init again replaces the
 * graph, and later lookups then get new scoped instances.
 */
package com.meltarix.portal.android.mail.emig

import android.content.Context
import com.meltarix.portal.android.mail.emig.di.DaggerEmigDomainsInjectionComponent
import com.meltarix.portal.android.mail.emig.di.EmigDomainsInjectionComponent
import com.meltarix.portal.android.mail.emig.di.EmigDomainsInjectionModule
import okhttp3.OkHttpClient

class EmigDomainsModule {
    companion object {
        private lateinit var emigDomainsComponent: EmigDomainsInjectionComponent

        @JvmStatic
        fun init(
            context: Context,
            okHttpClient: OkHttpClient,
            emigDomainsModuleAdapter: EmigDomainsModuleAdapter
        ) {
            emigDomainsComponent = DaggerEmigDomainsInjectionComponent.builder()
                .emigDomainsInjectionModule(
                    EmigDomainsInjectionModule(
                        context,
                        emigDomainsModuleAdapter,
                        okHttpClient
                    )
                )
                .build()
        }

        /**
         * Gives internal callers the full component, including the adapter accessor.
         */
        @JvmStatic
        @get:JvmName("getEmigDomainsInjectionComponent")
        internal val emigDomainsInjectionComponent: EmigDomainsInjectionComponent
            get() = emigDomainsComponent

        /**
         * Returns the same object, typed as the public interface only.
         */
        @JvmStatic
        fun getEmigDomainsComponent(): EmigDomainsComponent = emigDomainsComponent
    }
}
