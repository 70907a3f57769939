/*
 * Dagger module that returns the HostApi given at construction, scoped so that each component has
 * that one instance.
 */
package com.meltarix.portal.modules.di

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import dagger.Module
import dagger.Provides

/**
 * Hands the mail module's [HostApi] to the [MailHostApiComponent] built from it.
 */
@Module
class MailHostApiModule(private val hostApi: HostApi) {

    @Provides
    @MailHostApiScope
    fun provideHostApi(): HostApi = hostApi
}
