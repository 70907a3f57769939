/*
 * Supplies the login component's bindings. The four objects passed to the constructor are returned
 * unchanged, and Dispatchers.IO is bound as the CoroutineContext for background work. Whoever
 * builds the component must construct this module with those instances.
 */
package com.meltarix.portal.android.mail.login.di

import android.content.Context

import com.meltarix.portal.android.mail.login.LoginModuleAdapter
import com.meltarix.portal.android.mail.tracking.ReachTracker
import com.meltarix.portal.android.mail.tracking.Tracker

import dagger.Module
import dagger.Provides
import dagger.Reusable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

@Module
class LoginInjectionModule(
    private val context: Context,
    private val moduleAdapter: LoginModuleAdapter,
    private val reachTracker: ReachTracker,
    private val tracker: Tracker
) {

    @Reusable
    @Provides
    fun provideContext() = context

    @Reusable
    @Provides
    fun provideModuleAdapter() = moduleAdapter

    @Reusable
    @Provides
    fun provideReachTracker() = reachTracker

    @Reusable
    @Provides
    fun provideTracker() = tracker

    /**
     * Every injected CoroutineContext resolves to Dispatchers.IO, so work launched with it runs on
     * the shared IO thread pool.
     */
    @Reusable
    @Provides
    fun provideBackgroundDispatcher(): CoroutineContext = Dispatchers.IO
}
