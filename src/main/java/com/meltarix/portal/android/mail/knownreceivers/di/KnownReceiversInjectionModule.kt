/*
 * Supplies the known-receivers dependency graph. The context and adapter passed to the constructor
 * are handed back unchanged, and the context feeds a Room builder whose database then yields the
 * DAO. Database and DAO are bound to KnownReceiversScope, so one scoped component builds each once
 * and shares it.
 */
package com.meltarix.portal.android.mail.knownreceivers.di

import android.content.Context

import androidx.room.Room

import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModuleAdapter
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversScope
import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDao
import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDatabase
import com.meltarix.portal.android.mail.knownreceivers.room.migrations.MigrationOneToTwo

import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class KnownReceiversInjectionModule(
    private val context: Context,
    private val knownReceiversModuleAdapter: KnownReceiversModuleAdapter
) {
    @Provides
    @Reusable
    fun provideContext(): Context = context

    @Provides
    @Reusable
    fun provideKnownReceiversModulesAdapter(): KnownReceiversModuleAdapter {
        return knownReceiversModuleAdapter
    }

    @Provides
    @KnownReceiversScope
    fun provideKnownReceiversDatabase(context: Context): KnownReceiversDatabase {
        // Main-thread queries are allowed, so DAO calls made on the UI thread do not throw. The
        // 1-to-2 migration is registered so that an existing version 1 file opens instead of
        // failing.
        return Room.databaseBuilder(context, KnownReceiversDatabase::class.java, "known_receivers")
            .addMigrations(MigrationOneToTwo())
            .allowMainThreadQueries()
            .build()
    }

    @KnownReceiversScope
    @Provides
    fun provideKnownReceiversDao(db: KnownReceiversDatabase): KnownReceiversDao = db.knownReceiversDao()
}
