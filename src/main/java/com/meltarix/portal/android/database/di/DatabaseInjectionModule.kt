/*
 * Supplies the host's context, its content resolver and the host adapter, all passed in through
 * the constructor. @Reusable lets Dagger cache each result without promising a single instance.
 */
package com.meltarix.portal.android.database.di

import android.content.ContentResolver
import android.content.Context
import com.meltarix.portal.android.database.DatabaseModuleAdapter
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class DatabaseInjectionModule(
    private val context: Context,
    private val databaseModuleAdapter: DatabaseModuleAdapter
) {
    @Provides
    @Reusable
    fun provideContentResolver(): ContentResolver = context.contentResolver

    @Provides
    @Reusable
    fun provideContext(): Context = context

    @Provides
    @Reusable
    fun provideDatabaseModuleAdapter(): DatabaseModuleAdapter = databaseModuleAdapter
}
