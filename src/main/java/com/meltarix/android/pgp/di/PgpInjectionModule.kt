/*
 * Dagger module that gives the graph the tracker, context and PGP module plugin supplied at
 * construction, plus a content resolver taken from that same context.
 */
package com.meltarix.android.pgp.di

import android.content.ContentResolver
import android.content.Context

import com.meltarix.android.pgp.PgpModule
import com.meltarix.portal.android.mail.tracking.Tracker

import dagger.Module
import dagger.Provides

@Module
class PgpInjectionModule(
    private val tracker: Tracker,
    private val context: Context,
    private val pgpModulePlugin: PgpModule.PgpModulePlugin
) {

    @Provides
    fun provideContext() = context

    /**
     * Unscoped, so the resolver is read from the stored context each time it is provided.
     */
    @Provides
    fun provideContentResolver(): ContentResolver = context.contentResolver

    @Provides
    fun provideModulePlugin() = pgpModulePlugin

    @Provides
    fun provideTracker() = tracker

}
